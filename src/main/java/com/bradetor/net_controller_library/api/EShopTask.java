/*
 * Places an e-shop order with e_num, pay_type and total_fee and sets entity in both outcomes. Code
 * 0 gives a GoodsOrderEntity; any other code gives a plain Entity parsed from the same reply, so
 * the caller still receives the server's error fields.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E小店
 *
 */
public class EShopTask extends BaseTask {

    private FetchEntryListener listener;
    private GoodsOrderEntity eShopOrderEntity;

    public EShopTask(FetchEntryListener listener, String e_num, String pay_type, String total_fee) {
        this.listener = listener;
        addPostParams("e_num", e_num);
        addPostParams("pay_type", pay_type);
        addPostParams("total_fee", total_fee);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            Log.e("devlog+shopinfo", json.toString());
            // A missing or non-integer error_code throws before either branch, and entity is then
            // never assigned.
            int errorCode = json.getInt("error_code");
            if (errorCode == 0) {
                eShopOrderEntity = new GoodsOrderEntity();
                entity = eShopOrderEntity;
                eShopOrderEntity.parse(json);
            } else {
                entity = new Entity();
                entity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getEShopOrder();
    }

}
