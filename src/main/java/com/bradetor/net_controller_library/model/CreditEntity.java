/*
 * Reads a single credit value as a string from a JSON object. A missing key gives "", and a null
 * object leaves it null.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CreditEntity extends Entity {

    private String credit;

    @Override
    public void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject != null){
                credit = jsonObject.optString("credit");
            }
        }

    public String getCredit() {
        return credit;
    }
}
