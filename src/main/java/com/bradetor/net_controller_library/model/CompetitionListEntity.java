/*
 * Builds a list of CompetitionEntity from a response that carries its rows under
 * "competition_list" or, failing that, under "list".
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionListEntity extends BaseListEntity {

    private ArrayList<CompetitionEntity> competitionEntities;

    public ArrayList<CompetitionEntity> getCompetitionEntities() {
        return competitionEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            super.parse(jsonObject);
            try {
                // optJSONArray returns null instead of throwing, and that null is what sends a
                // response without this key to the "list" branch.
                JSONArray jsonArray = jsonObject.optJSONArray("competition_list");
                if (jsonArray != null) {
                    // A present but empty "competition_list" ends here: "list" is not consulted,
                    // and competitionEntities keeps its previous value, which is null on a fresh
                    // object.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // A fresh list replaces any earlier one, so a reparse does not append. If
                        // index 1 of three is not an object, getJSONObject throws, the catch runs,
                        // and the list keeps only the row at index 0.
                        competitionEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompetitionEntity competitionEntity = new CompetitionEntity();
                            competitionEntity.parse(jsonArray.getJSONObject(i));
                            competitionEntities.add(competitionEntity);
                        }
                    }
                } else {
                    jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        competitionEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompetitionEntity competitionEntity = new CompetitionEntity();
                            competitionEntity.parse(jsonArray.getJSONObject(i));
                            competitionEntities.add(competitionEntity);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
