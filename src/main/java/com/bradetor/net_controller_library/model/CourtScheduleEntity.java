/*
 * Holds one court schedule entry, read from a JSON object as strings: a time, online and offline
 * prices, an order id and type, a status and a payment flag. setStatus lets a caller change the
 * status afterwards.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CourtScheduleEntity extends Entity {

    private String courtTime;
    private String onlinePrice;
    private String offlinePrice;
    private String orderId;
    private String orderType;
    private String status;
    private String isPay;


    public String getIsPay() {
        return isPay;
    }

    @Override
    public void parse(JSONObject jsonObject){
        super.parse(jsonObject);
        // The prices and the isPay flag stay strings, so compare isPay as text, not as a boolean.
        courtTime = jsonObject.optString("court_time");
        onlinePrice = jsonObject.optString("online_price");
        offlinePrice = jsonObject.optString("offline_price");
        orderId = jsonObject.optString("order_id");
        orderType = jsonObject.optString("order_type");
        status = jsonObject.optString("status");
        isPay = jsonObject.optString("is_pay");
    }

    public String getCourtTime() {
        return courtTime;
    }

    public String getOnlinePrice() {
        return onlinePrice;
    }

    public String getOfflinePrice() {
        return offlinePrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, and the next parse replaces this value with the one from JSON.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints all seven fields for logging.
     */
    @Override
    public String toString() {
        return "CourtScheduleEntity{" +
                "courtTime='" + courtTime + '\'' +
                ", onlinePrice='" + onlinePrice + '\'' +
                ", offlinePrice='" + offlinePrice + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", status='" + status + '\'' +
                ", isPay='" + isPay + '\'' +
                '}';
    }
}
