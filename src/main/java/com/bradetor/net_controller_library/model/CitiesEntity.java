/*
 * Parses the city list under "city_list" into CityEntity objects and attaches its database manager
 * to each. The first city clears the stored table, and each city's parse then inserts its own row.
 * JSON errors are caught and only printed.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesEntity extends DbMixNetListEntity {

    private ArrayList<CityEntity> cities;

    public CitiesEntity(Context context, boolean isDownLoader) {
        super(context, isDownLoader);
    }

    public ArrayList<CityEntity> getCities() {
        return cities;
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        // CITY_LIST is the manager type for this list; each CityEntity returns null and uses the
        // manager passed down here.
        return DBManagerCreator.DBManagerType.CITY_LIST;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            try {
                // Unlike optJSONArray, getJSONArray throws when "city_list" is missing or not an
                // array; the catch below then leaves cities null and the table untouched.
                JSONArray array = jsonObject.getJSONArray("city_list");

                for (int i = 0; i < array.length(); i++) {
                    // The clear happens only when the first city arrives, so an empty array keeps
                    // the old rows.
                    if (cities == null) {
                        cities = new ArrayList<CityEntity>();
                        if (baseDBManager != null) {
                            baseDBManager.clear();
                        }
                    }
                    CityEntity city = new CityEntity();
                    city.setBaseDBManager(baseDBManager);
                    // getJSONObject throws on a non-object element; the loop stops there, and the
                    // cities already parsed stay both in the list and in the table.
                    city.parse(array.getJSONObject(i));
                    cities.add(city);
                }

            } catch (JSONException e) {
                // The error is only printed, so the caller sees a partly filled or null list
                // without any signal.
                e.printStackTrace();
            }
        }
    }
}
