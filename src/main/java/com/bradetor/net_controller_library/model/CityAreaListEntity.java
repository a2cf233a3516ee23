/*
 * Parses the "area_list" array of a city into CityAreaItemEntity objects, each holding a location
 * id and an area name. The list is created on the first element, so a missing or empty array
 * leaves it null.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改范围列表
 */

public class CityAreaListEntity extends Entity {
    private ArrayList<CityAreaItemEntity> cityAreaItemEntities;

    public ArrayList<CityAreaItemEntity> getCityAreaItemEntities() {
        return cityAreaItemEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("area_list");
            // The null check sits in the loop test, so a missing or non-array "area_list" adds
            // nothing.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (cityAreaItemEntities == null) {
                    cityAreaItemEntities = new ArrayList<>();

                }
                CityAreaItemEntity cityAreaItemEntity = new CityAreaItemEntity();
                // A non-object element gives null from optJSONObject, and the item is still added
                // with null fields.
                cityAreaItemEntity.parse(jsonArray.optJSONObject(i));
                cityAreaItemEntities.add(cityAreaItemEntity);
            }
        }
    }


    /**
     * Static, so parse can create items without an outer CityAreaListEntity instance.
     */
    public static class CityAreaItemEntity extends Entity {
        private String locationId;
        private String area;

        public String getLocationId() {
            return locationId;
        }

        public String getArea() {
            return area;
        }

        @Override
        public void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject != null) {
                // JSON key "location_id" maps to locationId; a missing key gives "".
                locationId = jsonObject.optString("location_id");
                area = jsonObject.optString("area");
            }
        }
    }


}
