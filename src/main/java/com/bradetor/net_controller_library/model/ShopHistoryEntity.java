/*
 * Parses a page of order history: it first logs the whole received payload at error level, then
 * turns each element of the top-level "list" array into a ShopHistoryItemEntity and collects them
 * in order.
 */
package com.bradetor.net_controller_library.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopHistoryEntity extends Entity {
    /**
     * Points at the item parsed last, that is, the final element of shopHistoryItemEntitys, or
     * null when "list" was absent or empty.
     */
    private ShopHistoryItemEntity shopHistoryItemEntity;
    private ArrayList<ShopHistoryItemEntity> shopHistoryItemEntitys;

    public ShopHistoryItemEntity getShopHistoryItemEntity() {
        return shopHistoryItemEntity;
    }

    public ArrayList<ShopHistoryItemEntity> getShopHistoryItemEntitys() {
        return shopHistoryItemEntitys;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            Log.e("devlog+receive", "" + entity);
            JSONArray jsonArray = entity.optJSONArray("list");
            // A missing "list" makes the condition false at once, so the list field stays null
            // instead of becoming empty.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (shopHistoryItemEntitys == null) {
                    shopHistoryItemEntitys = new ArrayList<>();
                }
                shopHistoryItemEntity = new ShopHistoryItemEntity();
                shopHistoryItemEntity.parse(jsonArray.optJSONObject(i));
                shopHistoryItemEntitys.add(shopHistoryItemEntity);
            }
        }
    }

    @Override
    public String toString() {
        return "ShopHistoryEntity{" +
                "shopHistoryItemEntity=" + shopHistoryItemEntity +
                ", shopHistoryItemEntitys=" + shopHistoryItemEntitys +
                '}';
    }
}
