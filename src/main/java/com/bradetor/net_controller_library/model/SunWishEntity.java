/*
 * Holds a single amount string read from the amount key after the base Entity parse; a missing key
 * yields an empty string.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class SunWishEntity extends Entity {
    private String amount;

    public String getAmount() {
        return amount;
    }


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            amount = jsonObject.optString("amount");
        }
    }
}
