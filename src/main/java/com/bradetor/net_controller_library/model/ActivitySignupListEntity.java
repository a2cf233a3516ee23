/*
 * List response of ActivitySignupEntity items taken from the "signup" array, after BaseListEntity
 * parses its own fields.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignupListEntity extends BaseListEntity {
    private ArrayList<ActivitySignupEntity> activitySignupEntities;

    public ArrayList<ActivitySignupEntity> getActivitySignupEntities() {
        return activitySignupEntities;
    }

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj != null) {
            super.parse(obj);
            try {
                // getJSONArray throws when "signup" is missing or not an array, leaving
                // activitySignupEntities null. A non-object element stops the loop the same way,
                // keeping the items already added.
                JSONArray signups = obj.getJSONArray("signup");
                for (int i = 0; signups != null && i < signups.length(); i++) {
                    JSONObject temO = signups.getJSONObject(i);
                    if (activitySignupEntities == null) {
                        activitySignupEntities = new ArrayList<>();
                    }
                    ActivitySignupEntity activitySignupEntity = new ActivitySignupEntity();
                    activitySignupEntity.parse(temO);
                    activitySignupEntities.add(activitySignupEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
