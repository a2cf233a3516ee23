/*
 * Holds one rank row, with user id, nickname, win and over counts and rank, read as strings from a
 * JSON object by parse.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class PkRankListItemEntity extends Entity{
    private String userId;
    private String nickname;
    private String winNum;
    private String overNum;
    private String rank;

    public String getRank() {
        return rank;
    }

    public String getOverNum() {
        return overNum;
    }

    public String getWinNum() {
        return winNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Missing keys become empty strings through optString. A null object leaves the fields
     * unchanged after the superclass parse.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            userId = jsonObject.optString("user_id");
            nickname = jsonObject.optString("nickname");
            winNum = jsonObject.optString("win_num");
            overNum = jsonObject.optString("over_num");
            rank = jsonObject.optString("rank");
        }
    }
}
