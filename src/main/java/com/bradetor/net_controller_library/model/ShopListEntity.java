/*
 * Parses one page of shop goods. The base list parse runs first, then the user's credit string is
 * read, and each element of the list array becomes a ShopItemEntity, kept in array order.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListEntity extends BaseListEntity {


    /**
     * Created lazily when the first array element is met, so it stays null when list is missing or
     * empty. It is never reset, so a second parse on the same instance appends to it.
     */
    public ArrayList<ShopItemEntity> shopItemEntities;



    private String userCredit;


    public ArrayList<ShopItemEntity> getShopItemEntities() {
        return shopItemEntities;
    }

    public String getUserCredit() {
        return userCredit;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            userCredit = jsonObject.optString("credit");

            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (shopItemEntities == null) {
                    shopItemEntities = new ArrayList<ShopItemEntity>();
                }
                ShopItemEntity shopItemEntity = new ShopItemEntity();
                shopItemEntity.parse(jsonArray.optJSONObject(i));
                shopItemEntities.add(shopItemEntity);


            }

        }

    }
}
