/*
 * Parses a banner response by turning each element of the "pic_list" array into a
 * BannarItemEntity, collected in one list. The list is created lazily and stays null when there
 * are no elements.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannarEntity extends Entity {

    private ArrayList<BannarItemEntity> bannarItemEntities;

    public ArrayList<BannarItemEntity> getBannarItemEntities() {
        return bannarItemEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            JSONArray items = jsonObject.optJSONArray("pic_list");
            // The null check inside the loop test means a missing or non-array "pic_list" simply
            // yields no items.
            for (int i = 0; items != null && i < items.length(); i++) {
                if (bannarItemEntities == null) {
                    bannarItemEntities = new ArrayList<BannarItemEntity>();
                }
                BannarItemEntity bannarItemEntity = new BannarItemEntity();
                JSONObject object = items.optJSONObject(i);
                // For a non-object element optJSONObject gives null, and the added item keeps all
                // its fields null.
                bannarItemEntity.parse(object);
                bannarItemEntities.add(bannarItemEntity);
            }
        }
    }
}
