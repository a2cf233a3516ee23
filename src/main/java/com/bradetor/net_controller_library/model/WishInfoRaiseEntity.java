/*
 * Reads one supporter of a wish from a raise_lists item. The base parse runs first, then five
 * strings are copied with optString, so absent keys become empty strings, while a null item leaves
 * them null. The getters return the values unchanged, with price and time kept as text.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * One supporter of a wish (an item of "raise_lists").
 */
public class WishInfoRaiseEntity extends Entity {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String avatar;
    private String income_price;
    private String pay_time;
    private String active_rank;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            nickname = jsonObject.optString("nickname");
            avatar = jsonObject.optString("avatar");
            income_price = jsonObject.optString("income_price");
            pay_time = jsonObject.optString("pay_time");
            active_rank = jsonObject.optString("active_rank");
        }
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIncome_price() {
        return income_price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getActive_rank() {
        return active_rank;
    }
}
