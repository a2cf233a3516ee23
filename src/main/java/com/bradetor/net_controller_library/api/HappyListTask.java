/*
 * Fetches the happy list without adding any post parameters. handler logs the raw reply, then sets
 * entity to a HappyEntity on error_code 0, or to a plain Entity parsed from the reply for any
 * other code.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.HappyEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class HappyListTask extends BaseTask {

    private FetchEntryListener listener;
    private HappyEntity happyEntity;

    public HappyListTask(FetchEntryListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            Log.e("devlog+happy",json.toString());
            // A missing or non-integer error_code throws JSONException, which is printed, and
            // entity stays unassigned.
            int errorCode = json.getInt("error_code");
            if(errorCode==0){
                happyEntity = new HappyEntity();
                // entity is set before parse, so if parse throws a JSONException, it still refers
                // to the partly filled HappyEntity.
                entity = happyEntity;
                happyEntity.parse(json);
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
        return UrlMaker.happyList();
    }

}
