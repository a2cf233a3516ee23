/*
 * Holds one delivery address parsed from JSON. parse lets the Entity base read the object first,
 * then copies five strings with optString, so an absent key becomes an empty string.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * One delivery address from "addr_info": addr_id, consignee, tel, city, address.
 */
public class ShopAddressInfo extends Entity {

    private String addrId;
    private String consignee;
    private String tel;
    private String city;
    private String address;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null object leaves all five fields as they were.
        if (jsonObject != null) {
            addrId = jsonObject.optString("addr_id");
            consignee = jsonObject.optString("consignee");
            tel = jsonObject.optString("tel");
            city = jsonObject.optString("city");
            address = jsonObject.optString("address");
        }
    }
}
