/*
 * Holds one placed order parsed from a JSON object: venue details, order group and type, status,
 * several price strings, deletion and refund flags, and commit, pay and cancel times. parse fills
 * every field from its snake_case key, and the getters hand the raw strings back to callers. Only
 * status and refundPrice have setters, so those are the two values a caller can change locally
 * after parsing. All others keep what the server sent until parse runs again.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * 已加注单
 */
public class OrderedEntity extends Entity{
    /**
     * All fields hold the raw strings from the JSON. Nothing here converts prices, flags or times
     * to numbers or dates, so callers must parse them where needed.
     */
    private String venueId;
    private String venueName;
    private String address;
    private String venueType;
    private String orderGroupId;
    private String orderType;

    private String status;
    private String currentPrice;
    private String originalPrice;
    private String incomePrice;
    private String isDel;
    private String isRefund;
    private String commitTime;
    private String payTime;
    private String cancelTime;
    private String discountPrice;
    private String refundPrice;

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueType() {
        return venueType;
    }

    public String getOrderGroupId() {
        return orderGroupId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getIncomePrice() {
        return incomePrice;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public String getIsDel() {
        return isDel;
    }


    /**
     * Lets the superclass read its shared keys first, then overwrites every field of this class.
     * optString turns a missing key into an empty string, so after a non-null parse no field here
     * is null. A null object leaves the fields as they were.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            venueId = jsonObject.optString("venue_id");
            venueName = jsonObject.optString("venue_name");
            address = jsonObject.optString("address");
            venueType = jsonObject.optString("venue_type");
            orderGroupId = jsonObject.optString("order_group_id");
            orderType = jsonObject.optString("order_type");
            status = jsonObject.optString("status");
            currentPrice = jsonObject.optString("current_price");
            originalPrice = jsonObject.optString("original_price");
            incomePrice = jsonObject.optString("income_price");
            isDel = jsonObject.optString("is_del");
            isRefund = jsonObject.optString("is_refund");
            commitTime = jsonObject.optString("commit_time");
            payTime = jsonObject.optString("pay_time");
            cancelTime = jsonObject.optString("cancel_time");
            discountPrice = jsonObject.optString("discount_price");
            refundPrice = jsonObject.optString("refund_price");
        }
    }
}
