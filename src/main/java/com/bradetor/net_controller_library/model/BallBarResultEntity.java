/*
 * Holds the outcome of one guess at the billiard venue. The avatar is read from the top level of
 * the response while the eleven bet and result fields are read from a nested "info" object. Values
 * are kept as text and exposed only through getters.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 台球场赛事竞猜结果
 */
public class BallBarResultEntity extends BaseListEntity implements Serializable {

    /**
     * The only field read from the top-level object rather than from "info".
     */
    private String avatar;
    /**
     * This and the fields below come only from the nested "info" object.
     */
    private String bid;
    private String credit_num;
    private String dateline;
    private String is_win;
    private String multi_num;
    private String rate_num;
    private String score;
    private String uname1;
    private String uname2;
    private String win_credit;
    private String win_status;

    public String getAvatar() {
        return avatar;
    }

    public String getBid() {
        return bid;
    }

    public String getCredit_num() {
        return credit_num;
    }

    public String getDateline() {
        return dateline;
    }

    public String getIs_win() {
        return is_win;
    }

    public String getMulti_num() {
        return multi_num;
    }

    public String getRate_num() {
        return rate_num;
    }

    public String getScore() {
        return score;
    }

    public String getUname1() {
        return uname1;
    }

    public String getUname2() {
        return uname2;
    }

    public String getWin_credit() {
        return win_credit;
    }

    public String getWin_status() {
        return win_status;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Paging values are read from the top-level object, not from "info".
        super.parse(jsonObject);
        if (jsonObject != null) {
            avatar = jsonObject.optString("avatar");
            // optJSONObject returns null when "info" is missing or not an object; then only avatar
            // is set and the eleven other fields stay null, not "".
            JSONObject info = jsonObject.optJSONObject("info");
            if (info != null) {
                // Keys missing inside a present "info" give "" through optString.
                bid = info.optString("bid");
                credit_num = info.optString("credit_num");
                dateline = info.optString("dateline");
                is_win = info.optString("is_win");
                multi_num = info.optString("multi_num");
                rate_num = info.optString("rate_num");
                score = info.optString("score");
                uname1 = info.optString("uname1");
                uname2 = info.optString("uname2");
                win_credit = info.optString("win_credit");
                win_status = info.optString("win_status");
            }


        }

    }

    /**
     * Prints every field in declaration order with avatar first, each wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "BallBarResultEntity{" +
                "avatar='" + avatar + '\'' +
                ", bid='" + bid + '\'' +
                ", credit_num='" + credit_num + '\'' +
                ", dateline='" + dateline + '\'' +
                ", is_win='" + is_win + '\'' +
                ", multi_num='" + multi_num + '\'' +
                ", rate_num='" + rate_num + '\'' +
                ", score='" + score + '\'' +
                ", uname1='" + uname1 + '\'' +
                ", uname2='" + uname2 + '\'' +
                ", win_credit='" + win_credit + '\'' +
                ", win_status='" + win_status + '\'' +
                '}';
    }
}
