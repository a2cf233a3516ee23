/*
 * List response of BallBarHistoryListEntity items read from the "list" array after
 * BaseListEntity's own parse.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BallBarHistoryEntity extends BaseListEntity implements Serializable {

    public ArrayList<BallBarHistoryListEntity> getList() {
        return list;
    }

    /**
     * Public as well as returned by getList; null until parse sees a "list" array with at least
     * one element.
     */
    public ArrayList<BallBarHistoryListEntity> list;

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        if (object != null) {
            JSONArray lists = object.optJSONArray("list");
            for (int i = 0; lists != null && i < lists.length(); i++) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                BallBarHistoryListEntity itemEntity = new BallBarHistoryListEntity();
                // optJSONObject yields null for a non-object element instead of throwing, so such
                // an element still adds an item whose parse receives null.
                itemEntity.parse(lists.optJSONObject(i));
                list.add(itemEntity);
            }
        }
    }

    @Override
    public String toString() {
        return "BallBarHistoryEntity{" +
                "list=" + list +
                '}';
    }
}
