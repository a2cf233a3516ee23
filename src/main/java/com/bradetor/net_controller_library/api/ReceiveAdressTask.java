/*
 * Requests the receiving-goods data from the URL in Constants.GOODS_RECEVIE with no POST
 * parameters and, when error_code is 0, parses the whole reply into a ReceiveGoodsEntity held in
 * the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ReceiveGoodsEntity;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class ReceiveAdressTask extends BaseTask {
    private ReceiveGoodsEntity receiveGoodsEntity;

    public ReceiveAdressTask(FetchEntryListener listener) {
    }

    @Override
    protected void handler(JSONObject response) {
        try {
            // Any nonzero code, or a missing error_code that makes getInt throw, leaves entity
            // unset.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = receiveGoodsEntity = new ReceiveGoodsEntity();
                receiveGoodsEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return Constants.GOODS_RECEVIE;
    }

}
