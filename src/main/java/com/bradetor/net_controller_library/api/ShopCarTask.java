/*
 * Loads the shopping cart from UrlMaker.getShopingCar without POST parameters and, when error_code
 * is 0, parses the reply into a ShopCarEntity exposed through the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopCarEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarTask extends BaseTask {
    private ShopCarEntity shopCarEntity;

    public ShopCarTask(FetchEntryListener listener) {
    }

    @Override
    protected void handler(JSONObject response) {
        try {
            // Any other code, or a missing error_code that makes getInt throw, leaves entity
            // unset.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = shopCarEntity = new ShopCarEntity();
                shopCarEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getShopingCar();
    }

}
