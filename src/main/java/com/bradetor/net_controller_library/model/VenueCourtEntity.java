/*
 * Builds a court record from a JSON object. The inherited parse runs first, then the id and name
 * are read, and each element of the "court_schedule" array is parsed into its own
 * CourtScheduleEntity in array order.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueCourtEntity extends Entity{
    private String courtId;
    private String courtName;
    private ArrayList<CourtScheduleEntity> courtScheduleEntities;

    public String getCourtId() {
        return courtId;
    }

    public String getCourtName() {
        return courtName;
    }


    public ArrayList<CourtScheduleEntity> getCourtScheduleEntities() {
        return courtScheduleEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        courtId= jsonObject.optString("court_id");
        courtName= jsonObject.optString("court_name");
        // When "court_schedule" is absent or is not an array, the schedule list stays null rather
        // than empty, so callers must check for null.
        JSONArray jsonArray= jsonObject.optJSONArray("court_schedule");
        if (jsonArray!=null){
            courtScheduleEntities= new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                try {
                    JSONObject innerObject= jsonArray.getJSONObject(i);
                    CourtScheduleEntity courtScheduleEntity= new CourtScheduleEntity();
                    courtScheduleEntity.parse(innerObject);
                    courtScheduleEntities.add(courtScheduleEntity);
                } catch (JSONException e) {
                    // An element that is not a JSON object is skipped, and the loop goes on with
                    // the next index.
                    e.printStackTrace();
                }
            }
        }
    }
}
