/*
 * Parses the shop front response into three scalar strings and four product lists, "goods_list",
 * "next_tuan_list", "quan_list" and "tuan_list", turning each element of those lists into a
 * ShopInfoItemEntity. It calls BaseListEntity's parse first and then reads its own keys. The four
 * loops have the same shape and do not depend on each other, so a missing array affects only its
 * own list.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfoEntity extends BaseListEntity implements Serializable {

    private String tuan_next_time;
    private String tuan_time;
    private String user_credit;

    public String getTuan_next_time() {
        return tuan_next_time;
    }

    public String getTuan_time() {
        return tuan_time;
    }

    public String getUser_credit() {
        return user_credit;
    }

    /**
     * Public fields that the getters below also return; each list is created only when its first
     * element is met and stays null when its JSON array is missing or empty.
     */
    public ArrayList<ShopInfoItemEntity> goods_list;
    public ArrayList<ShopInfoItemEntity> next_tuan_list;
    public ArrayList<ShopInfoItemEntity> quan_list;
    public ArrayList<ShopInfoItemEntity> tuan_list;

    public ArrayList<ShopInfoItemEntity> getGoods_list() {
        return goods_list;
    }

    public ArrayList<ShopInfoItemEntity> getNext_tuan_list() {
        return next_tuan_list;
    }

    public ArrayList<ShopInfoItemEntity> getQuan_list() {
        return quan_list;
    }

    public ArrayList<ShopInfoItemEntity> getTuan_list() {
        return tuan_list;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            // The three scalar values are read with optString, so a missing key yields an empty
            // string rather than null.
            this.tuan_next_time = entity.optString("tuan_next_time");
            this.tuan_time = entity.optString("tuan_time");
            this.user_credit = entity.optString("user_credit");
            // optJSONArray returns null for a missing key or a value that is not an array, and
            // each loop condition tests for that before reading the length.
            JSONArray goods_lists = entity.optJSONArray("goods_list");
            JSONArray next_tuan_lists = entity.optJSONArray("next_tuan_list");
            JSONArray quan_lists = entity.optJSONArray("quan_list");
            JSONArray tuan_lists = entity.optJSONArray("tuan_list");

            // For example, a goods_list of two objects gives a goods_list of size 2, while an
            // empty array never enters the loop and leaves the field null; calling parse again
            // adds more items to a list that already exists.
            for (int i = 0; goods_lists != null && i < goods_lists.length(); i++) {
                if (goods_list == null) {
                    goods_list = new ArrayList<>();
                }
                ShopInfoItemEntity shopInfoItemEntity = new ShopInfoItemEntity();
                shopInfoItemEntity.parse(goods_lists.optJSONObject(i));
                goods_list.add(shopInfoItemEntity);
            }

            for (int i = 0; next_tuan_lists != null && i < next_tuan_lists.length(); i++) {
                if (next_tuan_list == null) {
                    next_tuan_list = new ArrayList<>();
                }
                ShopInfoItemEntity shopInfoItemEntity = new ShopInfoItemEntity();
                shopInfoItemEntity.parse(next_tuan_lists.optJSONObject(i));
                next_tuan_list.add(shopInfoItemEntity);
            }

            for (int i = 0; quan_lists != null && i < quan_lists.length(); i++) {
                if (quan_list == null) {
                    quan_list = new ArrayList<>();
                }
                ShopInfoItemEntity shopInfoItemEntity = new ShopInfoItemEntity();
                shopInfoItemEntity.parse(quan_lists.optJSONObject(i));
                quan_list.add(shopInfoItemEntity);
            }

            for (int i = 0; tuan_lists != null && i < tuan_lists.length(); i++) {
                if (tuan_list == null) {
                    tuan_list = new ArrayList<>();
                }
                ShopInfoItemEntity shopInfoItemEntity = new ShopInfoItemEntity();
                shopInfoItemEntity.parse(tuan_lists.optJSONObject(i));
                tuan_list.add(shopInfoItemEntity);
            }
        }
    }

    @Override
    public String toString() {
        return "ShopInfoEntity{" +
                "tuan_next_time='" + tuan_next_time + '\'' +
                ", tuan_time='" + tuan_time + '\'' +
                ", user_credit='" + user_credit + '\'' +
                ", goods_list=" + goods_list +
                ", next_tuan_list=" + next_tuan_list +
                ", quan_list=" + quan_list +
                ", tuan_list=" + tuan_list +
                '}';
    }
}
