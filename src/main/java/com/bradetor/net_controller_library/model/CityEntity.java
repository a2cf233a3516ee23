/*
 * Parses one city, with name, hot flag, id and alphabet, and when a database manager is attached
 * also inserts those four values as one row. CitiesEntity sets the manager and clears the table
 * before the first city is parsed.
 */
package com.bradetor.net_controller_library.model;

import android.content.ContentValues;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import org.json.JSONObject;

public class CityEntity extends DbMixNetEntity {

    private String city;
    private String hot;
    private String cityId;
    private String alphabet;

    /**
     * Unlike the field names, index 2 is "city_id", the same as the JSON key; parse puts values by
     * index, so the order here must follow the put calls.
     */
    public final static String[] FIELDS = {"city", "hot", "city_id", "alphabet"};

    public String getCity() {
        return city;
    }

    public String getHot() {
        return hot;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public String getCityId() {
        return cityId;
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        // Returns null; the manager comes from CitiesEntity through setBaseDBManager.
        return null;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            city = jsonObject.optString("city");
            hot = jsonObject.optString("hot");
            cityId = jsonObject.optString("city_id");
            alphabet = jsonObject.optString("alphabet");

            // One insert per parse call when a manager is attached; without one the city lives
            // only in memory.
            if (baseDBManager != null) {
                ContentValues values = new ContentValues();
                values.put(FIELDS[0], city);

                values.put(FIELDS[1],hot);
                values.put(FIELDS[2],cityId);
                values.put(FIELDS[3],alphabet);
                baseDBManager.insert(values);
            }

        }
    }
}
