/*
 * Holds one address record read from a single JSON object. The error fields come through
 * Entity.parse, and then seven strings are copied key by key into fields that have getters but no
 * setters. toString prints those seven values but not the error code or message.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class GoodsRecevieItemEntity extends Entity {

    private String postal;
    private String addr_id;
    private String is_com;
    private String address;
    private String consignee;
    private String tel;
    private String city;

    public String getPostal() {
        return postal;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getIs_com() {
        return is_com;
    }

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getCity() {
        return city;
    }


    public GoodsRecevieItemEntity() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) {

        super.parse(jsonObject);
        // Every key is read with optString, so a missing key does not throw. A null object leaves
        // all seven fields null.
        if (null != jsonObject) {

            postal = jsonObject.optString("postal");
            addr_id = jsonObject.optString("addr_id");
            is_com = jsonObject.optString("is_com");
            address = jsonObject.optString("address");
            tel = jsonObject.optString("tel");
            consignee = jsonObject.optString("consignee");
            city = jsonObject.optString("city");
        }
    }

    @Override
    public String toString() {
        return "GoodsRecevieItemEntity{" +
                "postal='" + postal + '\'' +
                ", addr_id='" + addr_id + '\'' +
                ", is_com='" + is_com + '\'' +
                ", address='" + address + '\'' +
                ", consignee='" + consignee + '\'' +
                ", tel='" + tel + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
