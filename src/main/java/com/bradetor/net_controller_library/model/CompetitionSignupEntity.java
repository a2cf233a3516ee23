/*
 * Holds one signup record for a competition, filled from a flat JSON object by parse and used as
 * each element of CompetitionSignupListEntity. Every value is stored as the string optString
 * gives, including the six price fields, the times and the queue index, so a missing key reads as
 * "" and callers do any number or date conversion. setStatus and setRefundPrice are the only
 * setters. They let a caller change those two values locally after parsing, and the next parse
 * overwrites them again.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CompetitionSignupEntity extends Entity {

    private String accountId;
    private String status;
    /**
     * currentPrice, originalPrice, settlementPrice, incomePrice, discountPrice and refundPrice
     * each come from their own key, and none is derived from another here.
     */
    private String currentPrice;
    private String originalPrice;
    private String competitionId;
    private String parMark;
    private String payTime;
    private String waitPayTime;
    private String commitTime;
    private String exchangeId;
    private String signupId;
    private String cancelTime;
    private String settlementPrice;
    private String discountId;
    private String incomePrice;
    private String userId;
    /**
     * Kept as a string, so Integer.parseInt on it throws when the key was missing and the value is
     * "".
     */
    private String waitQueueIndex;
    private String isRefund;
    private String introduce;
    private String competitionName;
    private String address;
    private String competitionType;
    /**
     * isDel and isRefund are flag strings exactly as the server sends them, with no boolean
     * conversion here.
     */
    private String isDel;
    private String discountPrice;
    private String refundPrice;

    /**
     * Changes only this object's copy, and the next parse replaces it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getAddress() {
        return address;
    }

    public String getAccountId() {
        return accountId;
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

    public String getCompetitionId() {
        return competitionId;
    }

    public String getParMark() {
        return parMark;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getWaitPayTime() {
        return waitPayTime;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public String getSignupId() {
        return signupId;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getIncomePrice() {
        return incomePrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaitQueueIndex() {
        return waitQueueIndex;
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
     * Each call overwrites all 25 fields, so a reparse sets any value the new JSON lacks to ""
     * instead of keeping the old one. A null jsonObject goes to Entity.parse and leaves every
     * field as it was.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject != null) {
            // Each JSON key maps to the camel-case field made of the same words, so
            // "wait_pay_time" fills waitPayTime.
            accountId = jsonObject.optString("account_id");
            status = jsonObject.optString("status");
            currentPrice = jsonObject.optString("current_price");
            originalPrice = jsonObject.optString("original_price");
            competitionId = jsonObject.optString("competition_id");
            parMark = jsonObject.optString("par_mark");
            payTime = jsonObject.optString("pay_time");
            waitPayTime = jsonObject.optString("wait_pay_time");
            commitTime = jsonObject.optString("commit_time");
            exchangeId = jsonObject.optString("exchange_id");
            signupId = jsonObject.optString("signup_id");
            cancelTime = jsonObject.optString("cancel_time");
            settlementPrice = jsonObject.optString("settlement_price");
            discountId = jsonObject.optString("discount_id");
            incomePrice = jsonObject.optString("income_price");
            userId = jsonObject.optString("user_id");
            waitQueueIndex = jsonObject.optString("wait_queue_index");
            isRefund = jsonObject.optString("is_refund");
            introduce = jsonObject.optString("introduce");
            competitionName = jsonObject.optString("competition_name");
            address = jsonObject.optString("address");
            competitionType = jsonObject.optString("competition_type");
            isDel = jsonObject.optString("is_del");
            discountPrice = jsonObject.optString("discount_price");
            refundPrice = jsonObject.optString("refund_price");
        }
    }
}
