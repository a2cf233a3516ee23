/*
 * Holds the price data of one goods item as strings: its id, value, e_credit and act_value, read
 * from a JSON object after the base Entity parse.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class ShopPriceListEntity extends Entity {

    private String goods_id;
    private String value;
    private String e_credit;
    private String act_value;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getE_credit() {
        return e_credit;
    }

    public void setE_credit(String e_credit) {
        this.e_credit = e_credit;
    }

    public String getAct_value() {
        return act_value;
    }


    /**
     * Keys missing from a non-null object become empty strings through optString. A null object
     * leaves the four fields as they were, after the base parse has run. act_value has no setter,
     * so parsing is the only way to change it.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            value = jsonObject.optString("value");
            e_credit = jsonObject.optString("e_credit");
            act_value = jsonObject.optString("act_value");
        }
    }

    @Override
    public String toString() {
        return "ShopPriceListEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", value='" + value + '\'' +
                ", e_credit='" + e_credit + '\'' +
                ", act_value='" + act_value + '\'' +
                '}';
    }
}
