/*
 * Asks UrlMaker.packetLink() for a packet id, posting the trade number and the order type as
 * strings. On code 0 the reply's packet_id text is placed in StatusEntity.errorMessage. success is
 * not set here, and other codes assign nothing.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketInfoTask extends BaseTask {
    private StatusEntity statusEntity;

    public PacketInfoTask(String orderTradeNo, int orderType) {
        addPostParams("out_trade_no", orderTradeNo);
        // orderType + "" gives its decimal text, so 1 is posted as "1".
        addPostParams("out_type", orderType +"");
    }
    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("==PacketInfoTask", obj.toString(2));
            int errorCode = obj.getInt("error_code");
            switch (errorCode) {
                case 0:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.errorMessage = obj.optString("packet_id");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.packetLink();
    }

}
