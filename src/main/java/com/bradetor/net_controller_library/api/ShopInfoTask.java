/*
 * Loads shop information from UrlMaker.getShopInfo without POST parameters; a reply with error
 * code 0 is parsed into a ShopInfoEntity exposed through the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoTask extends BaseTask {
    private ShopInfoEntity shopInfoEntity;
    private FetchEntryListener listener;

    public ShopInfoTask(FetchEntryListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handler(JSONObject response) {
        try {
            Log.e("devlog+shopinfo", response.toString());
            // getInt throws when error_code is absent; the catch prints the trace and entity stays
            // unset, as it does for any nonzero code.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = shopInfoEntity = new ShopInfoEntity();
                shopInfoEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getShopInfo();
    }
}
