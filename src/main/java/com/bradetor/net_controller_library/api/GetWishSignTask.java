/*
 * Requests a sign for a wish order, posting total_fee, s_order_id and out_trade_no to the wish
 * account order address. A reply with error_code 0 is parsed into a plain Entity; otherwise entity
 * is left unassigned.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取wish 的订单
 *
 */
public class GetWishSignTask extends BaseTask {

    private FetchEntryListener listener;

    /**
     * The arguments map to the server keys in a different order: price to total_fee, order to
     * out_trade_no, and sOrderId to s_order_id.
     */
    public GetWishSignTask(FetchEntryListener listener, String price,String order,String sOrderId){
        this.listener = listener;
        addPostParams("total_fee", price);
        addPostParams("s_order_id", sOrderId);
        addPostParams("out_trade_no", order);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            int errorCode = json.getInt("error_code");
            // Non-zero codes, or a JSONException while reading error_code, leave entity
            // unassigned.
            if(errorCode==0){
                entity = new Entity();
                entity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getWishAccountOrder();
    }

}
