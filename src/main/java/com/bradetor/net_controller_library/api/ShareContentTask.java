/*
 * Fetches share content for an item identified by stype and sid and parses a successful reply into
 * a ShareContentEntity. The isDiscount flag chosen at construction decides which of two endpoints
 * getUrl returns.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.model.ShareContentEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentTask extends BaseTask {
    private ShareContentEntity shareContentEntity;
    private boolean isDiscount = false;

    public ShareContentTask(String stype, String sid, boolean isDiscount) {
        Log.e("devlog+shares", stype + sid);
        addPostParams("stype", stype);
        addPostParams("sid", sid);
        // Stored for later, since getUrl reads it only when the request URL is built.
        this.isDiscount = isDiscount;
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("==SetPkStatusTask" + response.toString(2));
            // A nonzero code, or a missing error_code that makes getInt throw, leaves entity
            // unset.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = shareContentEntity = new ShareContentEntity();
                shareContentEntity.parse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // true gives UrlMaker.shareSend and false UrlMaker.shareContent; the POST parameters are
        // the same for both.
        return isDiscount ? UrlMaker.shareSend() : UrlMaker.shareContent();
    }
}
