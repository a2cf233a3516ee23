/*
 * Holds one purchased line of a past order as plain strings: colour, goods id, goods name, list
 * image, quantity, price and size. ShopHistoryDetailEntity builds one of these for each element of
 * an order's "order_list" array and calls parse, which fills each field from the JSON key of the
 * same name.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class ShopCarHistroyItemEntity extends Entity {
    private String color;
    private String goods_id;
    private String goods_name;
    private String list_image;
    private String num;
    private String price;
    private String size;

    public String getColor() {
        return color;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getList_image() {
        return list_image;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        // For a null object only super.parse runs, and each field keeps its earlier value, which
        // is null on a fresh instance; otherwise a missing key becomes an empty string through
        // optString.
        if (entity != null) {
            this.color = entity.optString("color");
            this.goods_id = entity.optString("goods_id");
            this.goods_name = entity.optString("goods_name");
            this.list_image = entity.optString("list_image");
            this.num = entity.optString("num");
            this.price = entity.optString("price");
            this.size = entity.optString("size");
        }
    }

    @Override
    public String toString() {
        return "ShopCarHistroyItemEntity{" +
                "color='" + color + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", list_image='" + list_image + '\'' +
                ", num='" + num + '\'' +
                ", price='" + price + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
