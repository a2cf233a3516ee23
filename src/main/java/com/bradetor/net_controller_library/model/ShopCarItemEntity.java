/*
 * Models one shopping-cart line as fourteen string fields read straight from a JSON object: goods
 * name, id, colour and size, quantity, price, freight, the is_expire and is_onsale strings, the
 * max_e_credit and min_e_credit values and the owner id. ShopCarEntity creates one for each
 * element of its "shopping_cart" array and calls parse, and the getters then return the values
 * unchanged. Nothing is converted to a number, so callers convert quantities and prices
 * themselves.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopCarItemEntity extends Entity implements Serializable {

    private String goods_name;
    private String goods_color;
    private String goods_size;
    private String num;
    private String id;
    private String list_image;
    private String freight;
    private String goods_id;
    /**
     * Kept as the raw JSON text, and this class never compares it against any value, so callers
     * decide how to read it.
     */
    private String is_expire;
    private String is_onsale;
    private String max_e_credit;
    private String min_e_credit;
    private String price;
    private String user_id;

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        // For a null object only super.parse runs and every field stays as it was; otherwise each
        // key missing from the object becomes an empty string through optString, so after parsing
        // a non-null object no field here is null.
        if (entity != null) {
            this.goods_name = entity.optString("goods_name");
            this.id = entity.optString("id");
            this.list_image = entity.optString("list_image");
            this.num = entity.optString("num");
            this.goods_color = entity.optString("goods_color");
            this.goods_size = entity.optString("goods_size");
            this.freight = entity.optString("freight");
            this.goods_id = entity.optString("goods_id");
            this.is_expire = entity.optString("is_expire");
            this.is_onsale = entity.optString("is_onsale");
            this.max_e_credit = entity.optString("max_e_credit");
            this.min_e_credit = entity.optString("min_e_credit");
            this.price = entity.optString("price");
            this.user_id = entity.optString("user_id");
        }
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public String getGoods_size() {
        return goods_size;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public String getList_image() {
        return list_image;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public String getIs_onsale() {
        return is_onsale;
    }

    public String getMax_e_credit() {
        return max_e_credit;
    }

    public String getMin_e_credit() {
        return min_e_credit;
    }

    public String getPrice() {
        return price;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        return "ShopCarItemEntity{" +
                "goods_name='" + goods_name + '\'' +
                ", goods_color='" + goods_color + '\'' +
                ", goods_size='" + goods_size + '\'' +
                ", num='" + num + '\'' +
                ", id='" + id + '\'' +
                ", list_image='" + list_image + '\'' +
                ", freight='" + freight + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", is_expire='" + is_expire + '\'' +
                ", is_onsale='" + is_onsale + '\'' +
                ", max_e_credit='" + max_e_credit + '\'' +
                ", min_e_credit='" + min_e_credit + '\'' +
                ", price='" + price + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
