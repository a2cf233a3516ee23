/*
 * Reads venue booking details from the nested venue object of a response, after the base Entity
 * parse has handled the outer object.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class StartActivityEntity extends Entity {
    private String venueId;
    private String venueName;
    private String orderDate;
    private String orderTime;
    private String venueType;

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getVenueType() {
        return venueType;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            // Only this inner object is read. If venue is missing or is not a JSON object,
            // optJSONObject returns null and all five fields keep their prior values (null on a
            // fresh instance), so callers must allow for null from these getters.
            JSONObject venueObject = jsonObject.optJSONObject("venue");
            if (venueObject != null) {
                venueId = venueObject.optString("venue_id");
                venueName = venueObject.optString("venue_name");
                orderDate = venueObject.optString("order_date");
                orderTime = venueObject.optString("order_time");
                venueType = venueObject.optString("venue_type");
            }
        }
    }
}
