/*
 * List response of ActivityEntity items, parsed after BaseListEntity reads its own fields. Items
 * come from "activity_list" when that key holds an array, and from "list" otherwise, each element
 * going through ActivityEntity.parse.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListEntity extends BaseListEntity {
    ArrayList<ActivityEntity> activityEntities;

    public ArrayList<ActivityEntity> getActivityEntities() {
        return activityEntities;
    }

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj != null) {
            super.parse(obj);
            try {
                JSONArray list = obj.optJSONArray("activity_list");
                // "list" is tried only when "activity_list" is missing or not an array; an empty
                // "activity_list" array still takes this branch, leaving activityEntities null and
                // "list" unread.
                if (list != null) {
                    for (int j = 0; list != null && j < list.length(); j++) {
                        if (activityEntities == null) {
                            activityEntities = new ArrayList<>();
                        }
                        JSONObject subObj = list.getJSONObject(j);
                        ActivityEntity activityEntity = new ActivityEntity();
                        activityEntity.parse(subObj);
                        activityEntities.add(activityEntity);
                    }

                } else {
                    list = obj.optJSONArray("list");
                    if (list != null) {
                        for (int j = 0; list != null && j < list.length(); j++) {
                            if (activityEntities == null) {
                                activityEntities = new ArrayList<>();
                            }
                            JSONObject subObj = list.getJSONObject(j);
                            ActivityEntity activityEntity = new ActivityEntity();
                            activityEntity.parse(subObj);
                            activityEntities.add(activityEntity);
                        }
                    }
                }
            } catch (JSONException e) {
                // A non-object element throws from getJSONObject and ends the loop here, keeping
                // the items added before it.
                e.printStackTrace();
            }
        }
    }
}
