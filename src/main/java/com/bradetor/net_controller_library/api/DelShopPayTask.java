/*
 * Deletes a cart-pay entry by the id string given. When the response's error_code is 0, handler
 * keeps an Entity parsed from it.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DelShopPayTask extends BaseTask {

    public DelShopPayTask(FetchEntryListener listener, String str_del) {
        addPostParams("id", str_del);
    }

    @Override
    protected void handler(JSONObject json) {
        Log.e("devlog+history", json.toString());
        try {
            // A missing or non-integer error_code throws JSONException, which is printed and
            // leaves entity unassigned.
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
        return UrlMaker.getDelShopingCarPay();
    }
}
