/*
 * Holds discount details for a payment, read from one JSON object into plain strings. Only is_set
 * can be changed after parsing, through setIs_set.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * 支付时优惠券信息
 */
public class PayDiscountEntity extends Entity{
    private String eNum;
    private String mPrice;
    private String isDiscount;
    private String e_price;
    private String is_set;
    private String is_auth;
    private String available_cash;

    public String geteNum() {
        return eNum;
    }

    public String getmPrice() {
        return mPrice;
    }

    public String getE_price() {
        return e_price;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getAvailable_cash() {
        return available_cash;
    }

    /**
     * Each field takes the value of the key named after it, or an empty string when that key is
     * missing. With a null object the fields keep their previous values.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            eNum = jsonObject.optString("e_num");
            mPrice = jsonObject.optString("m_price");
            isDiscount = jsonObject.optString("is_discount");
            e_price = jsonObject.optString("e_price");
            is_set = jsonObject.optString("is_set");
            is_auth = jsonObject.optString("is_auth");
            available_cash = jsonObject.optString("available_cash");
        }
    }

    /**
     * Prints only eNum, mPrice, isDiscount and e_price; is_set, is_auth and available_cash are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "PayDiscountEntity{" +
                "eNum='" + eNum + '\'' +
                ", mPrice='" + mPrice + '\'' +
                ", isDiscount='" + isDiscount + '\'' +
                ", e_price='" + e_price + '\'' +
                '}';
    }
}
