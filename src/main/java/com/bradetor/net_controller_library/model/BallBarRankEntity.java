/*
 * Parses a ranking response that holds the caller's own avatar and rank_num at the top level plus
 * a "list" array of ranked rows. Each array element becomes a BallBarRankListEntity whose own
 * parse reads that element.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 台球场排行榜
 */
public class BallBarRankEntity extends BaseListEntity implements Serializable {

    private String avatar;
    private String rank_num;
    /**
     * Public and possibly null, so callers reading it directly or through getList() must
     * null-check it.
     */
    public ArrayList<BallBarRankListEntity> list;

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<BallBarRankListEntity> getList() {
        return list;
    }

    public String getRank_num() {
        return rank_num;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            avatar = jsonObject.optString("avatar");
            rank_num = jsonObject.optString("rank_num");
            JSONArray items = jsonObject.optJSONArray("list");
            // The null check is part of the loop test, so an absent, non-array or empty "list"
            // skips the loop and leaves list null rather than empty.
            for (int i = 0; items != null && i < items.length(); i++) {
                // The list is created only on the first element, so calling parse twice on one
                // instance appends the second response's rows after the first.
                if (list == null) {
                    list = new ArrayList<>();
                }
                BallBarRankListEntity listEntity = new BallBarRankListEntity();
                // optJSONObject returns null for a non-object element; the row's parse then sets
                // no fields, yet the row is still added.
                listEntity.parse(items.optJSONObject(i));
                list.add(listEntity);
            }
        }
    }

    @Override
    public String toString() {
        return "BallBarRankEntity{" +
                "avatar='" + avatar + '\'' +
                ", rank_num='" + rank_num + '\'' +
                ", list=" + list +
                '}';
    }
}
