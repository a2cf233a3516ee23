/*
 * Turns the detail response for one past order into flat fields. It descends into "order_info",
 * copies the delivery address from the nested "addr_info", copies the order's prices, ids, payment
 * type and commit time, and builds one ShopCarHistroyItemEntity for each element of "order_list".
 * Every value stays a string, exactly as optString returns it. The getters only read what parse
 * stored, so each field is null until parse has seen a non-null "order_info".
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopHistoryDetailEntity extends Entity {
    private String address;
    private String city;
    private String consignee;
    private String tel;
    private String commit_time;
    private String e_price;
    private String freight;
    private String income_price;
    private String order_id;
    private String pay_type;
    private String shop_price;
    private String total_num;
    /**
     * Stays null when "order_list" is missing or empty, because the list is created only when its
     * first element is met, so callers must check for null before iterating.
     */
    private ArrayList<ShopCarHistroyItemEntity> order_list;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getCommit_time() {
        return commit_time;
    }

    public String getE_price() {
        return e_price;
    }

    public String getFreight() {
        return freight;
    }

    public String getIncome_price() {
        return income_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getTotal_num() {
        return total_num;
    }

    public ArrayList<ShopCarHistroyItemEntity> getOrder_list() {
        return order_list;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            // Every field lives under "order_info"; if that key is missing or its value is not an
            // object, nothing beyond super.parse is set.
            JSONObject order_info = entity.optJSONObject("order_info");
            if (order_info != null) {
                JSONObject addr_info = order_info.optJSONObject("addr_info");
                // The address is optional by itself: a missing "addr_info" leaves these four
                // fields null while the order values below are still read.
                if (addr_info != null) {
                    this.address = addr_info.optString("address");
                    this.city = addr_info.optString("city");
                    this.consignee = addr_info.optString("consignee");
                    this.tel = addr_info.optString("tel");
                }
                this.e_price = order_info.optString("e_price");
                this.commit_time = order_info.optString("commit_time");
                this.freight = order_info.optString("freight");
                this.income_price = order_info.optString("income_price");
                this.order_id = order_info.optString("order_id");
                this.pay_type = order_info.optString("pay_type");
                this.total_num = order_info.optString("total_num");
                this.shop_price = order_info.optString("shop_price");
                JSONArray order_lists = order_info.optJSONArray("order_list");
                // Elements are added in array order, so index 0 of order_list matches index 0 of
                // the JSON array; a second call to parse adds after the earlier entries rather
                // than clearing them.
                for (int i = 0; order_lists != null && i < order_lists.length(); i++) {
                    if (order_list == null) {
                        order_list = new ArrayList<>();
                    }
                    ShopCarHistroyItemEntity shopCarHistroyItemEntity = new ShopCarHistroyItemEntity();
                    shopCarHistroyItemEntity.parse(order_lists.optJSONObject(i));
                    order_list.add(shopCarHistroyItemEntity);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ShopHistoryDetailEntity{" +
                "address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", consignee='" + consignee + '\'' +
                ", tel='" + tel + '\'' +
                ", commit_time='" + commit_time + '\'' +
                ", e_price='" + e_price + '\'' +
                ", freight='" + freight + '\'' +
                ", income_price='" + income_price + '\'' +
                ", order_id='" + order_id + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", total_num='" + total_num + '\'' +
                ", order_list=" + order_list +
                '}';
    }
}
