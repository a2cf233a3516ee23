/*
 * Parses a ranking response into one list of UserCompetitionRankItemEntity objects. Elements come
 * from credit_list first and then from list, so when both arrays are present their rows are joined
 * in that order. The base list parse runs before either array is read.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCompetitionRankListEntity extends BaseListEntity {
    /**
     * Null until the first element of either array is parsed. It is never cleared, so parsing
     * again on the same instance appends to it.
     */
    private ArrayList<UserCompetitionRankItemEntity> userCompetitionRankItemEntities;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {

            super.parse(jsonObject);
            JSONArray jsonArray = jsonObject.optJSONArray("credit_list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (userCompetitionRankItemEntities == null) {
                    userCompetitionRankItemEntities = new ArrayList<UserCompetitionRankItemEntity>();
                }
                UserCompetitionRankItemEntity rankItemEntity = new UserCompetitionRankItemEntity();
                // optJSONObject returns null for a non-object element, and the item's own null
                // check then skips its field reads, so such an element still adds an item whose
                // fields are null.
                rankItemEntity.parse(jsonArray.optJSONObject(i));
                userCompetitionRankItemEntities.add(rankItemEntity);
            }

            jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (userCompetitionRankItemEntities == null) {
                    userCompetitionRankItemEntities = new ArrayList<UserCompetitionRankItemEntity>();
                }
                UserCompetitionRankItemEntity rankItemEntity = new UserCompetitionRankItemEntity();
                rankItemEntity.parse(jsonArray.optJSONObject(i));
                userCompetitionRankItemEntities.add(rankItemEntity);
            }

        }
    }

    public ArrayList<UserCompetitionRankItemEntity> getUserCompetitionRankItemEntities() {
        return userCompetitionRankItemEntities;
    }
}
