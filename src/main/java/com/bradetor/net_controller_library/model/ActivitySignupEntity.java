/*
 * Signup record for an activity: it reuses all of ActivityEntity's parsing, including the nested
 * user and comment lists, and adds signup, queue, timing and price fields. The added fields are
 * read as raw strings from their own keys after the activity fields are filled. Prices such as
 * original, current, settlement, discount and refund stay strings, so arithmetic needs a
 * conversion first.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * 活动报名信息
 */

public class ActivitySignupEntity extends ActivityEntity {
    private String signupId;
    private String waitQueueIndex;
    private String commitTime;
    private String payTime;
    private String cancelTime;
    private String originalPrice;
    private String currentPrice;
    private String settlementPrice;
    private String incomePrice;
    private String payMark;
    private String isRefund;
    private String isDel;
    private String refundPrice;
    private String discountPrice;

    public String getSignupId() {
        return signupId;
    }

    public String getWaitQueueIndex() {
        return waitQueueIndex;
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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public String getIncomePrice() {
        return incomePrice;
    }

    public String getPayMark() {
        return payMark;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    /**
     * Reads the signup-specific keys after ActivityEntity has filled the activity fields from the
     * same object; a null obj leaves these added fields null.
     */
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj != null) {
            super.parse(obj);
            signupId = obj.optString("signup_id");
            waitQueueIndex = obj.optString("wait_queue_index");
            commitTime = obj.optString("commit_time");
            payTime = obj.optString("pay_time");
            cancelTime = obj.optString("cancel_time");
            originalPrice = obj.optString("original_price");
            currentPrice = obj.optString("current_price");
            settlementPrice = obj.optString("settlement_price");
            // "income_price" is read here into incomePrice and also by ActivityEntity into
            // income_price, so getIncomePrice and getIncome_price return the same value after
            // parse.
            incomePrice = obj.optString("income_price");
            payMark = obj.optString("pay_mark");
            isRefund = obj.optString("is_refund");
            isDel = obj.optString("is_del");
            discountPrice = obj.optString("discount_price");
            // A missing key yields an empty string, so after a non-null parse each added field is
            // non-null, and setRefundPrice changes only the in-memory value.
            refundPrice = obj.optString("refund_price");
        }
    }
}
