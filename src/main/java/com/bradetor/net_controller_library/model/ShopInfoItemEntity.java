/*
 * Holds one product entry from the shop front lists as thirteen strings: act_type, e_type, start
 * and end times, description, goods id, name and type, list image, market and shop prices, max_num
 * and saled_num. ShopInfoEntity creates one for each element of its four arrays and calls parse,
 * which reads each field from the key of the same name.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopInfoItemEntity extends Entity implements Serializable {


    private String act_type;
    private String e_type;
    /**
     * Times are kept as the raw text from the JSON, and nothing here parses or compares start_time
     * and end_time, so their format is whatever the response carries.
     */
    private String end_time;
    private String goods_desc;
    private String goods_id;
    private String goods_name;
    private String goods_type;
    private String list_image;
    private String market_price;
    private String max_num;
    /**
     * saled_num and max_num are strings too, so any arithmetic on them, such as 50 minus 20 giving
     * 30, needs the caller to convert them to numbers first.
     */
    private String saled_num;
    private String shop_price;
    private String start_time;

    public String getAct_type() {
        return act_type;
    }

    public String getE_type() {
        return e_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getList_image() {
        return list_image;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getSaled_num() {
        return saled_num;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getStart_time() {
        return start_time;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        // A null object leaves all fields as they were after super.parse; for a non-null object,
        // each missing key becomes an empty string through optString.
        if (entity != null) {
            this.act_type = entity.optString("act_type");
            this.e_type = entity.optString("e_type");
            this.end_time = entity.optString("end_time");
            this.goods_desc = entity.optString("goods_desc");
            this.goods_id = entity.optString("goods_id");
            this.goods_name = entity.optString("goods_name");
            this.goods_type = entity.optString("goods_type");
            this.list_image = entity.optString("list_image");
            this.market_price = entity.optString("market_price");
            this.max_num = entity.optString("max_num");
            this.saled_num = entity.optString("saled_num");
            this.shop_price = entity.optString("shop_price");
            this.start_time = entity.optString("start_time");
        }
    }

    @Override
    public String toString() {
        return "ShopInfoItemEntity{" +
                "act_type='" + act_type + '\'' +
                ", e_type='" + e_type + '\'' +
                ", end_time='" + end_time + '\'' +
                ", goods_desc='" + goods_desc + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", list_image='" + list_image + '\'' +
                ", market_price='" + market_price + '\'' +
                ", max_num='" + max_num + '\'' +
                ", saled_num='" + saled_num + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", start_time='" + start_time + '\'' +
                '}';
    }
}
