/*
 * Posts a uid and an is_do flag to the focus address. handler parses the whole reply into an
 * Entity without reading error_code.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONObject;

public class DoFocusTask extends BaseTask {

    private FetchEntryListener listener;

    public DoFocusTask(FetchEntryListener listener, String uid, String is_do) {
        this.listener = listener;
        addPostParams("uid", uid);
        addPostParams("is_do", is_do);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            // entity is created before parse, and every Exception is caught, so a failed parse
            // still leaves the new Entity in entity.
            entity = new Entity();
            entity.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getUrl() {
        return UrlMaker.getDoFocus();
    }
}
