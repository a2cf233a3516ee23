/*
 * Reads the single wid value from a JSON object after the superclass parse; a null object leaves
 * it unchanged.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class ReleaseWishEntity extends Entity{
    private String wid;

    public String getWid() {
        return wid;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject!=null){
            wid = jsonObject.optString("wid");
        }
    }
}
