/*
 * Court booking record: parse fills the order, court, date, time and the three price fields from
 * flat string keys after Entity's own parse. Payment type, isUseE and discount id are not read by
 * parse and change only through their setters. A later parse therefore keeps whatever values a
 * caller set for those three.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class AppointEntity extends Entity {
    private String orderId;
    private String courtId;
    private String courtName;
    private String orderDate;
    private String orderTime;
    private String currentPrice;
    private String settlementPrice;
    private String originalPrice;
    private String payType;
    private String isUseE;
    private String discountId;

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getIsUseE() {
        return isUseE;
    }

    public void setIsUseE(String isUseE) {
        this.isUseE = isUseE;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public void setCourtId(String courtId) {
        this.courtId = courtId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getCourtId() {
        return courtId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Keys missing from obj become empty strings through optString. A null obj leaves these fields
     * untouched, including any values set earlier through setters.
     */
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj != null) {
            orderId = obj.optString("order_id");
            courtId = obj.optString("court_id");
            courtName = obj.optString("court_name");
            orderDate = obj.optString("order_date");
            orderTime = obj.optString("order_time");
            currentPrice = obj.optString("current_price");
            originalPrice = obj.optString("original_price");
            // Prices are kept as the strings the server sent; convert them before comparing or
            // doing arithmetic.
            settlementPrice = obj.optString("settlement_price");
        }
    }
}
