/*
 * Parses a list response into PkListItemEntity rows from the list array. It also reads three
 * values, overNum, winNum and rank, from the nested my_rank object.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkListEntity extends BaseListEntity{
    private ArrayList<PkListItemEntity> pkListItemEntities;
    private String overNum;
    private String winNum;
    private String rank;

    public ArrayList<PkListItemEntity> getPkListItemEntities() {
        return pkListItemEntities;
    }

    public String getWinNum() {
        return winNum;
    }

    public String getRank() {
        return rank;
    }

    public String getOverNum() {
        return overNum;
    }

    /**
     * optJSONArray returns null for a missing or non-array list, which the loop guard handles. The
     * item list is created on the first element only, so it stays null when there are no items.
     * Each element is read with optJSONObject, so a non-object element is passed on as null and
     * still added. If my_rank is absent, the three rank fields stay null rather than empty.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            JSONArray array = jsonObject.optJSONArray("list");
            for (int i = 0;array != null && i < array.length();i++){
                if (pkListItemEntities == null)
                    pkListItemEntities = new ArrayList<>();
                PkListItemEntity pkListItemEntity = new PkListItemEntity();
                pkListItemEntity.parse(array.optJSONObject(i));
                pkListItemEntities.add(pkListItemEntity);
            }
            JSONObject object = jsonObject.optJSONObject("my_rank");
            if (object != null){
                overNum = object.optString("over_num");
                winNum = object.optString("win_num");
                rank = object.optString("rank");
            }
        }
    }
}
