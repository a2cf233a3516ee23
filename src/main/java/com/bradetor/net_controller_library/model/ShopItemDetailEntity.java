/*
 * Parses a goods detail response. The "goods" object goes into a new ShopItemEntity, and
 * "addr_info" is passed to that entity's parses method when it is an object, or turned into
 * ShopAddressInfo entries when it is an array. It also collects "price_list" into
 * ShopPriceListEntity objects and keeps the credit, is_set and is_auth strings. The setters for
 * the item and for credit let callers overwrite what parse stored.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopItemDetailEntity extends Entity {

    private ShopItemEntity shopItemEntity;
    private ArrayList<ShopAddressInfo> shopAddressInfos;
    private ArrayList<ShopPriceListEntity> shopPriceListEntities;
    private String credit;
    private String is_auth;
    private String is_set;
    public ShopItemEntity getShopItemEntity() {
        return shopItemEntity;
    }

    public ArrayList<ShopAddressInfo> getShopAddressInfos() {
        return shopAddressInfos;
    }


    public void setShopItemEntity(ShopItemEntity shopItemEntity) {
        this.shopItemEntity = shopItemEntity;
    }

    /**
     * Returns the same credit field as getCredit.
     */
    public String getUserCredit() {
        return credit;
    }

    public String getCredit() {
        return credit;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getIs_set() {
        return is_set;
    }
    public ArrayList<ShopPriceListEntity> getShopPriceListEntities() {
        return shopPriceListEntities;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            this.credit = entity.optString("credit");
            this.is_set = entity.optString("is_set");
            this.is_auth = entity.optString("is_auth");
            JSONObject shopItem = entity.optJSONObject("goods");
            // optJSONObject gives null when "addr_info" is an array, and optJSONArray below gives
            // null when it is an object, so at most one of the two address paths receives data.
            JSONObject addr = entity.optJSONObject("addr_info");
            // A new ShopItemEntity is created on every parse, even when "goods" is missing, so
            // getShopItemEntity returns a non-null value after any parse of a non-null object.
            shopItemEntity = new ShopItemEntity();
            shopItemEntity.parse(shopItem);
            shopItemEntity.parses(addr);

            JSONArray priceListEntity = entity.optJSONArray("price_list");
            for (int i = 0; priceListEntity != null && i < priceListEntity.length(); i++) {
                if (shopPriceListEntities == null) {
                    shopPriceListEntities = new ArrayList<>();
                }
                ShopPriceListEntity shopPriceListEntity = new ShopPriceListEntity();
                shopPriceListEntity.parse(priceListEntity.optJSONObject(i));
                shopPriceListEntities.add(shopPriceListEntity);
            }



            JSONArray shopAddresss = entity.optJSONArray("addr_info");
            for (int i = 0; shopAddresss != null && i < shopAddresss.length(); i++) {
                if (shopAddressInfos == null) {
                    shopAddressInfos = new ArrayList<>();
                }
                ShopAddressInfo shopAddressInfo = new ShopAddressInfo();
                shopAddressInfo.parse(shopAddresss.optJSONObject(i));
                shopAddressInfos.add(shopAddressInfo);
            }
        }
    }
}
