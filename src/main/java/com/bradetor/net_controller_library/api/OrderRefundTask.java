/*
 * Requests a refund for the order with the given out_trade_no, and picks the endpoint from
 * orderType. 0 uses UrlMaker.venueOrderRefund(), 1 uses activityOrderRefund() and 2 uses
 * competitionOrderRefund(). On code 0 handler records success. Other codes assign nothing.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONObject;

public class OrderRefundTask extends BaseTask {
    private StatusEntity statusEntity;
    private int orderType;

    public OrderRefundTask(String orderTradeNo, int orderType) {
        this.orderType = orderType;
        addPostParams("out_trade_no", orderTradeNo);
    }


    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("==OrderRefund", obj.toString(2));
            int errorCode = obj.getInt("error_code");
            switch (errorCode) {
                case 0:
                    entity = statusEntity = new StatusEntity();
                    // refund_price is read as text with optString and kept in the orderGroupId
                    // field.
                    statusEntity.orderGroupId = obj.optString("refund_price");
                    statusEntity.success = true;
                    break;
            }
        } catch (Exception e) {
            LogHelper.d("==OrderRefund", "refund reply not handled: " + e);
        }
    }

    @Override
    protected String getUrl() {
        // Any orderType other than 0, 1 or 2 leaves url null, and null is returned.
        String url = null;
        switch (orderType){
            case 0:
                url =  UrlMaker.venueOrderRefund();
                break;
            case 1:
                url = UrlMaker.activityOrderRefund();
                break;
            case 2:
                url =  UrlMaker.competitionOrderRefund();
                break;
        }
        return url;
    }
}
