/*
 * Loads one goods item's detail: goods_id is posted to UrlMaker.goodsDetail and a reply with error
 * code 0 is parsed into a ShopItemDetailEntity stored in the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopItemDetailEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailTask extends BaseTask {
    private ShopItemDetailEntity detailEntity;
    private FetchEntryListener listener;

    public ShopDetailTask(FetchEntryListener listener, String goods_id) {
        this.listener = listener;
        addPostParams("goods_id", goods_id);
    }

    @Override
    protected void handler(JSONObject response) {
        try {
            // toString(2) sits inside the try, so its JSONException is caught like a parse
            // failure.
            LogHelper.print("ShopDetailTask" + response.toString(2));
            // Unlike the list and submit tasks, error code 20007 starts no re-login here; any
            // nonzero code just leaves entity unset.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {

                entity = detailEntity = new ShopItemDetailEntity();
                detailEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.goodsDetail();
    }
}
