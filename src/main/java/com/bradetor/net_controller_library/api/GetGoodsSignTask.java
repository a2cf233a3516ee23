/*
 * Requests a sign for a goods order, posting total_fee, s_order_id and out_trade_no to the new
 * shopping order address. A reply with error_code 0 is parsed into a plain Entity; otherwise
 * entity is left unassigned.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品订单
 */
public class GetGoodsSignTask extends BaseTask {

    private FetchEntryListener listener;

    public GetGoodsSignTask(FetchEntryListener listener, Double price,String order,String sOrderId){
        this.listener = listener;
        // String concatenation renders the Double: 12.5 posts "12.5", 10.0 posts "10.0", and a
        // null price posts "null".
        addPostParams("total_fee", price + "");
        addPostParams("s_order_id", sOrderId);
        addPostParams("out_trade_no",order );
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            int errorCode = json.getInt("error_code");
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
        return UrlMaker.getNewShoppingOrder();
    }

}
