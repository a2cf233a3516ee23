/*
 * Holds one discount read as strings from a JSON object: its id, status, amount, expiry, use time,
 * type and use price.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class DiscountDetailEntity extends Entity {

    private String discountId;
    private String status;
    private String amount;
    private String expireTime;
    private String userTime;
    private String discountType;
    /**
     * userTime and userPrice come from the keys "use_time" and "use_price".
     */
    private String userPrice;

    public String getDiscountId() {
        return discountId;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getUserTime() {
        return userTime;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getUserPrice() {
        return userPrice;
    }

    /**
     * Does not call super.parse, so Entity.parse never sees this object. A null object leaves
     * every field unchanged, and a missing key gives "".
     */
    @Override
    public void parse(JSONObject jsonObject) {
            if (jsonObject != null){
                // Each call overwrites all seven fields, so a value absent from the new JSON
                // becomes "" instead of keeping the old one.
                discountId = jsonObject.optString("discount_id");
                status = jsonObject.optString("status");
                amount = jsonObject.optString("amount");
                expireTime = jsonObject.optString("expire_time");
                discountType = jsonObject.optString("discount_type");
                userTime = jsonObject.optString("use_time");
                userPrice= jsonObject.optString("use_price");
            }
        }

    /**
     * Lists all seven fields for logging, with the use-time and use-price values labelled userTime
     * and userPrice.
     */
    @Override
    public String toString() {
        return "DiscountDetailEntity{" +
                "discountId='" + discountId + '\'' +
                ", status='" + status + '\'' +
                ", amount='" + amount + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", userTime='" + userTime + '\'' +
                ", discountType='" + discountType + '\'' +
                ", userPrice='" + userPrice + '\'' +
                '}';
    }
}
