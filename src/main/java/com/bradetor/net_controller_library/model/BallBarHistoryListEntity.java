/*
 * Maps one JSON record of a user's billiard-venue bet history into string fields that are read
 * back through getters. parse first lets BaseListEntity read the paging keys from the same object,
 * then copies six keys verbatim.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 撞球场查询自己投注历史纪录
 */
public class BallBarHistoryListEntity extends BaseListEntity implements Serializable {

    /**
     * Kept as the raw text from the JSON, so a numeric amount arrives as its string form, for
     * example 50 becomes "50".
     */
    private String credit_num;
    private String dateline;
    private String id;
    private String uname1;
    private String uname2;
    private String win_status;

    public String getCredit_num() {
        return credit_num;
    }

    public String getDateline() {
        return dateline;
    }

    public String getId() {
        return id;
    }

    public String getUname1() {
        return uname1;
    }

    public String getUname2() {
        return uname2;
    }

    public String getWin_status() {
        return win_status;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Runs first so the inherited page, per_page, total_page and activity_level values come
        // from this same object.
        super.parse(jsonObject);
        // A null object leaves every field null, while a missing key gives an empty string,
        // because optString falls back to "" rather than null.
        if(jsonObject!=null){
            credit_num=jsonObject.optString("credit_num");
            dateline=jsonObject.optString("dateline");
            id=jsonObject.optString("id");
            uname1=jsonObject.optString("uname1");
            uname2=jsonObject.optString("uname2");
            win_status=jsonObject.optString("win_status");
        }

    }

    /**
     * Each value is wrapped in single quotes, so a field that was never parsed prints as 'null'.
     */
    @Override
    public String toString() {
        return "BallBarHistoryListEntity{" +
                "credit_num='" + credit_num + '\'' +
                ", dateline='" + dateline + '\'' +
                ", id='" + id + '\'' +
                ", uname1='" + uname1 + '\'' +
                ", uname2='" + uname2 + '\'' +
                ", win_status='" + win_status + '\'' +
                '}';
    }
}
