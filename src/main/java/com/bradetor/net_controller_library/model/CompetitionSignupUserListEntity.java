/*
 * Builds CompetitionSignupUserItemEntity rows from a response's "user_msg" array using only the
 * non-throwing opt methods, so no JSONException is handled here.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionSignupUserListEntity extends BaseListEntity {

    private ArrayList<CompetitionSignupUserItemEntity> competitionSignupItemEntities;

    public ArrayList<CompetitionSignupUserItemEntity> getCompetitionSignupItemEntities() {
        return competitionSignupItemEntities;
    }

    @Override
    public String toString() {
        return "CompetitionSignupUserListEntity{" +
                "competitionSignupItemEntities=" + competitionSignupItemEntities +
                '}';
    }

    @Override
        public void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject != null){
                super.parse(jsonObject);

                // A missing or non-array "user_msg" gives null, so the loop does not run and the
                // list stays null.
                JSONArray jsonArray = jsonObject.optJSONArray("user_msg");
                for (int i = 0 ;jsonArray != null && i<jsonArray.length();i++){
                    // Because the list is created lazily, a second parse appends to the earlier
                    // rows.
                    if (competitionSignupItemEntities == null){
                        competitionSignupItemEntities = new ArrayList<>();
                    }
                    CompetitionSignupUserItemEntity item = new CompetitionSignupUserItemEntity();
                    // optJSONObject returns null for an element that is not an object. That null
                    // goes to item.parse, and the item is still added.
                    item.parse(jsonArray.optJSONObject(i));
                    competitionSignupItemEntities.add(item);
                }
            }
        }
}
