/*
 * Reads the error fields through Entity.parse, then the "order_id" string from the same object; a
 * null object leaves the id null.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class GoodsOrderEntity extends Entity {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }


    @Override
    public void parse(JSONObject jsonObject) {

        super.parse(jsonObject);
        if (null != jsonObject) {
            order_id = jsonObject.optString("order_id");

        }
    }


}
