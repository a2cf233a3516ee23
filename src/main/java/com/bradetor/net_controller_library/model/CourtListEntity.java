/*
 * Converts a JSON array of court objects into VenueCourtEntity instances through its own
 * parse(JSONArray), which is a separate method from the JSONObject parse the other entities use.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourtListEntity extends Entity {

    private ArrayList<VenueCourtEntity> courtEntities;

    public void parse(JSONArray jsonArray) {
        if (jsonArray != null) {
            // Each non-null array replaces the earlier list, while a null array leaves the
            // previous list, or null, in place.
            courtEntities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = null;
                // The try sits inside the loop, so a bad element is skipped and the rest still
                // load: [court, 5, court] yields two entries.
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    VenueCourtEntity courtEntity = new VenueCourtEntity();
                    courtEntity.parse(jsonObject);
                    courtEntities.add(courtEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<VenueCourtEntity> getCourtEntities() {
        return courtEntities;
    }
}
