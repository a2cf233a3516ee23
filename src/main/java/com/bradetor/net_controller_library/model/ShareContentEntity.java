/*
 * Holds share content (title, text, image and URL) together with a discount id, type and amount,
 * all read as strings by parse from one JSON object.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class ShareContentEntity extends Entity{
    private String title;
    private String content;
    private String shareImg;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getAmount() {
        return amount;
    }

    private String discountId;
    private String discountType;
    private String amount;

    /**
     * Each field takes its snake_case key, and optString turns a missing key into an empty string.
     * A null object leaves every field as it was. There are no setters, so parse is the only way
     * these values change.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            shareImg = jsonObject.optString("share_img");
            shareUrl = jsonObject.optString("share_url");
            discountId = jsonObject.optString("discount_id");
            discountType = jsonObject.optString("discount_type");
            amount = jsonObject.optString("amount");
        }
    }
}
