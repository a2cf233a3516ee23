/*
 * Reads a shopping-cart response JSON object into string fields for the user's credit values, the
 * is_auth and is_set strings and one delivery address, plus a list of cart lines, each parsed by
 * ShopCarItemEntity. parse is the only method that writes these fields, and the getters return
 * whatever the last parse left, so every getter gives null before any parse. A key missing from
 * the object comes back from optString as an empty string. A missing "addr_info" object leaves the
 * address fields unchanged.
 */
package com.bradetor.net_controller_library.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCarEntity extends Entity implements Serializable {

    /**
     * Holds the cart line parsed last, so after parse it is the final element of
     * shopCarItemEntitys, or null when the cart array was absent or empty.
     */
    private ShopCarItemEntity shopCarItemEntity;
    /**
     * Created only when the first array element is met, so it stays null rather than empty when
     * "shopping_cart" is missing or has no entries; a second parse adds to the same list instead
     * of replacing it.
     */
    private ArrayList<ShopCarItemEntity> shopCarItemEntitys;
    private String credit_rate;
    private String user_credit;
    private String addr_id;
    private String address;
    private String city;
    private String consignee;
    private String postal;
    private String tel;
    private String is_auth;
    private String is_set;

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            // Writes the whole received payload to the log at error level under the
            // "devlog+receive" tag on every parse.
            Log.e("devlog+receive", "" + entity);
            // optJSONObject returns null when the key is missing or its value is not a JSON
            // object, and the check below relies on that.
            JSONObject jsonObject = entity.optJSONObject("addr_info");
            this.credit_rate = entity.optString("credit_rate");
            this.user_credit = entity.optString("user_credit");
            this.is_auth = entity.optString("is_auth");
            this.is_set = entity.optString("is_set");
            // the address block may be absent when no address has been set
            if (jsonObject != null) {
                this.addr_id = jsonObject.optString("addr_id");
                this.address = jsonObject.optString("address");
                this.city = jsonObject.optString("city");
                this.consignee = jsonObject.optString("consignee");
                this.postal = jsonObject.optString("postal");
                this.tel = jsonObject.optString("tel");
            }
            JSONArray jsonArray = entity.optJSONArray("shopping_cart");
            // The null test sits in the loop condition, so a missing or non-array "shopping_cart"
            // runs zero iterations; for example, a three-element array yields three
            // ShopCarItemEntity objects in array order.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (shopCarItemEntitys == null) {
                    shopCarItemEntitys = new ArrayList<>();
                }
                shopCarItemEntity = new ShopCarItemEntity();
                // optJSONObject(i) gives null for a non-object element, but the item is still
                // created and added, and ShopCarItemEntity.parse skips its own fields when given
                // null.
                shopCarItemEntity.parse(jsonArray.optJSONObject(i));
                shopCarItemEntitys.add(shopCarItemEntity);
            }
        }
    }

    public ShopCarItemEntity getShopCarItemEntity() {
        return shopCarItemEntity;
    }

    public ArrayList<ShopCarItemEntity> getShopCarItemEntitys() {
        return shopCarItemEntitys;
    }

    public String getCredit_rate() {
        return credit_rate;
    }

    public String getUser_credit() {
        return user_credit;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPostal() {
        return postal;
    }

    public String getTel() {
        return tel;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_set() {
        return is_set;
    }

    @Override
    public String toString() {
        return "ShopCarEntity{" +
                "shopCarItemEntity=" + shopCarItemEntity +
                ", shopCarItemEntitys=" + shopCarItemEntitys +
                ", credit_rate='" + credit_rate + '\'' +
                ", user_credit='" + user_credit + '\'' +
                ", addr_id='" + addr_id + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", consignee='" + consignee + '\'' +
                ", postal='" + postal + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }
}
