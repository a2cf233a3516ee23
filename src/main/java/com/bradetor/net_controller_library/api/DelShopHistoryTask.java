/*
 * Deletes entries by the id string given, sending it to either the shopping-cart delete address or
 * the shopping-history delete address depending on type. handler logs the raw reply and keeps a
 * parsed Entity only when error_code is 0; any other code leaves entity unassigned.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DelShopHistoryTask extends BaseTask {
    /**
     * Set only by the three-argument constructor and stays null after the two-argument one; getUrl
     * reads it to pick the address.
     */
    private String type;

    public DelShopHistoryTask(FetchEntryListener listener, String str_del) {
        addPostParams("id", str_del);
    }

    public DelShopHistoryTask(FetchEntryListener listener, String str_del, String type) {
        this.type = type;
        addPostParams("id", str_del);
    }

    @Override
    protected void handler(JSONObject json) {
        Log.e("devlog+history", json.toString());
        try {
            int errorCode = json.getInt("error_code");
            if (errorCode == 0) {
                entity = new Entity();
                entity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // Only the exact string "car" selects the cart address. null or any other value, for
        // example "Car", falls through to the history address.
        if ("car".equals(type))
            return UrlMaker.getDelShopingCar();
        else
            return UrlMaker.getDelShopingHistory();

    }
}
