/*
 * Creates a big-mall shopping order from a goods string, address id, total price, credit, pay type
 * and cart type, all posted as strings. A reply with error_code 0 becomes a GoodsOrderEntity. Any
 * other code still sets entity to a plain Entity parsed from the reply, so callers receive the
 * server's error fields. The raw reply is logged before anything is read.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取大购物商城订单号
 */
public class GetNewOrderIdTask extends BaseTask {

    private FetchEntryListener listener;
    private GoodsOrderEntity goodsOrderEntity;


    /**
     * Two arguments are posted under different keys: address_id as addr_id and total_price as
     * price. The other four keep their names.
     */
    public GetNewOrderIdTask(FetchEntryListener listener, String goods_str,String address_id,String total_price,String credit,String payType,String cart_type){
        this.listener = listener;
        addPostParams("goods_str", goods_str);
        addPostParams("addr_id", address_id);
        addPostParams("price", total_price);
        addPostParams("credit", credit);
        addPostParams("pay_type", payType);
        addPostParams("cart_type", cart_type);
    }

    @Override
    protected void handler(JSONObject json) {
        Log.e("devlog+tages",json.toString());
        try {
            // If error_code is missing or not an integer, getInt throws and neither branch runs,
            // so entity stays unassigned.
            int errorCode = json.getInt("error_code");
            if(errorCode==0){
                goodsOrderEntity = new GoodsOrderEntity();
                entity = goodsOrderEntity;
                goodsOrderEntity.parse(json);
            }else{
                entity = new Entity();
                entity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getNewShopOrder();
    }

}
