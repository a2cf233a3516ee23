/*
 * Creates an order for one goods_id with a quantity, delivery address and pay type, posting to
 * Constants.GOODS_ORDER rather than to an address from UrlMaker. Code 0 is parsed into a
 * GoodsOrderEntity; any other code gives a plain Entity parsed from the reply.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 获取大购物订单号
 */
public class GetOrderIdTask extends BaseTask {

    private FetchEntryListener listener;
    private GoodsOrderEntity goodsOrderEntity;


    /**
     * num is sent as the string given, with no numeric check. address_id is posted under addr_id
     * and payType under pay_type.
     */
    public GetOrderIdTask(FetchEntryListener listener, String goods_id, String num, String address_id, String payType){
        this.listener = listener;
        addPostParams("goods_id", goods_id);
        addPostParams("num", num);
        addPostParams("addr_id", address_id);
        addPostParams("pay_type", payType);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            // A missing error_code makes getInt throw, and the exception is only printed, so
            // entity is never set.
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
        // GoodsAddressOrderTask posts to the same address.
        return Constants.GOODS_ORDER;
    }

}
