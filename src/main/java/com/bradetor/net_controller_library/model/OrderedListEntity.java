/*
 * Turns the order_group_list array of a response into a list of OrderedEntity, parsing each
 * element with OrderedEntity.parse after the superclass has read its own keys.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已加注单列表
 */
public class OrderedListEntity extends BaseListEntity{
    private ArrayList<OrderedEntity> orderedEntities;

    public ArrayList<OrderedEntity> getOrderedEntities() {
        return orderedEntities;
    }


    /**
     * The list is created only when the first element arrives, so a missing or empty array leaves
     * getOrderedEntities returning null. getJSONArray and getJSONObject throw on a missing key or
     * a non-object element; the catch then ends the loop, keeping the items already added.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null){
            super.parse(jsonObject);
            try {
                JSONArray array = jsonObject.getJSONArray("order_group_list");
                for (int i = 0;array != null && i < array.length();i++){
                    if (orderedEntities == null)
                        orderedEntities = new ArrayList<>();
                    OrderedEntity orderedEntity = new OrderedEntity();
                    orderedEntity.parse(array.getJSONObject(i));
                    orderedEntities.add(orderedEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
