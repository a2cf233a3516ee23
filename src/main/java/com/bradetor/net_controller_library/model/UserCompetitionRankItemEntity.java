/*
 * Represents one row of a user credit ranking, read as strings from a JSON object after the base
 * Entity parse. Two fields accept either of two keys: username falls back to nickname, and num
 * falls back to rank, when the first key is missing or empty.
 */
package com.bradetor.net_controller_library.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserCompetitionRankItemEntity extends Entity {
    private String userId;
    private String username;
    private String overNum;

    private String actType;
    private String type;

    private String cCreditBalance;
    private String cCredit;
    private String winningLevel;

    private String winNum;
    private String num;

    public String getUsername() {
        return username;
    }

    public String getActType() {
        return actType;
    }

    public String getType() {
        return type;
    }

    public String getcCreditBalance() {
        return cCreditBalance;
    }

    public String getcCredit() {
        return cCredit;
    }

    public String getWinningLevel() {
        return winningLevel;
    }

    public String getWinNum() {
        return winNum;
    }

    public String getOverNum() {
        return overNum;
    }

    public String getNum() {
        return num;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            // Example: {"nickname":"n"} gives username "n", while {"username":"u","nickname":"n"}
            // keeps "u". With neither key present, username is "".
            username = jsonObject.optString("username");
            if (TextUtils.isEmpty(username)) {
                username = jsonObject.optString("nickname");
            }
            actType = jsonObject.optString("act_type");

            userId = jsonObject.optString("user_id");
            type = jsonObject.optString("type");
            cCreditBalance = jsonObject.optString("c_credit_balance");
            cCredit = jsonObject.optString("c_credit");

            winningLevel = jsonObject.optString("winning_level");
            winNum = jsonObject.optString("win_num");
            // num and rank fill the same field, so getNum cannot tell which key supplied the
            // value.
            num = jsonObject.optString("num");
            if (TextUtils.isEmpty(num)) {
                num = jsonObject.optString("rank");
            }

            overNum = jsonObject.optString("over_num");
        }
    }
}
