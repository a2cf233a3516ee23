/*
 * Holds one row of the billiard-venue ranking, filled by parse from a JSON object and read through
 * getters. Every value, including the rank and rate figures, is stored as text, and is_focus alone
 * can be changed afterwards through its setter.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 台球场排行榜
 * */
public class BallBarRankListEntity extends BaseListEntity implements Serializable {
    /**
     * The only field with a setter, so a caller can update it locally after parse without
     * reparsing the row.
     */
    private String is_focus;
    private String nickname;
    private String rank;
    private String total_credit;
    private String total_focus;
    private String total_num;
    private String uid;
    /**
     * Numbers stay as the JSON text: a win_rate of 0.5 is stored as "0.5" and converting it is
     * left to the caller.
     */
    private String win_rate;

    public String getIs_focus() {
        return is_focus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRank() {
        return rank;
    }

    public String getTotal_credit() {
        return total_credit;
    }

    public String getTotal_focus() {
        return total_focus;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getUid() {
        return uid;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Also reads the inherited paging keys from this row object, which are usually absent and
        // then default to 0 or "".
        super.parse(jsonObject);
        // Null input leaves all eight fields null; any missing key gives "".
        if(jsonObject!=null){
            is_focus=jsonObject.optString("is_focus");
            nickname=jsonObject.optString("nickname");
            rank=jsonObject.optString("rank");
            total_credit=jsonObject.optString("total_credit");
            total_focus=jsonObject.optString("total_focus");
            total_num=jsonObject.optString("total_num");
            uid=jsonObject.optString("uid");
            win_rate=jsonObject.optString("win_rate");
        }

    }

    /**
     * Includes is_focus as it stands now, so a value changed through setIs_focus shows here
     * instead of the parsed one.
     */
    @Override
    public String toString() {
        return "BallBarRankListEntity{" +
                "is_focus='" + is_focus + '\'' +
                ", nickname='" + nickname + '\'' +
                ", rank='" + rank + '\'' +
                ", total_credit='" + total_credit + '\'' +
                ", total_focus='" + total_focus + '\'' +
                ", total_num='" + total_num + '\'' +
                ", uid='" + uid + '\'' +
                ", win_rate='" + win_rate + '\'' +
                '}';
    }
}
