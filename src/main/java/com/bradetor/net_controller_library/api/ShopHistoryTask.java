/*
 * Loads the shop order history from UrlMaker.getShopingHistory with no POST parameters and, on
 * error code 0, parses the reply into a ShopHistoryEntity held in the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopHistoryEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopHistoryTask extends BaseTask {

    private ShopHistoryEntity shopHistoryEntity;

    public ShopHistoryTask(FetchEntryListener listener) {
    }

    @Override
    protected void handler(JSONObject response) {
        // Logged before the try, so the raw reply is printed even when error_code turns out to be
        // missing.
        Log.e("devlog+history", response.toString());
        try {
            // Nonzero codes, and a missing error_code caught below, leave entity unset.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = shopHistoryEntity = new ShopHistoryEntity();
                shopHistoryEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getShopingHistory();
    }

}
