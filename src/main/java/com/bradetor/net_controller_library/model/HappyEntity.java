/*
 * Models a user profile that carries a list of entries. parse first hands the object to
 * BaseListEntity.parse. It then fills eight strings from the top-level keys and turns each element
 * of the "list" array into a HappyListEntity, which reads its own fields. The list is created on
 * the first element, and further parse calls on the same instance append to it.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HappyEntity extends BaseListEntity implements Serializable {

    private String avatar;
    private String credit;
    private String credit_banner;
    private String credit_rate;
    private String is_auth;
    private String is_set;
    private String lev;
    /**
     * Reachable both directly, because the field is public, and through getList. It stays null
     * until parse meets at least one array element.
     */
    public ArrayList<HappyListEntity> list;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getCredit() {
        return credit;
    }

    public String getCredit_banner() {
        return credit_banner;
    }

    public String getCredit_rate() {
        return credit_rate;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_set() {
        return is_set;
    }

    public String getLev() {
        return lev;
    }

    public ArrayList<HappyListEntity> getList() {
        return list;
    }

    public String getNickname() {
        return nickname;
    }

    public HappyEntity() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) {

        super.parse(jsonObject);
        if (null != jsonObject) {

            avatar = jsonObject.optString("avatar");
            credit = jsonObject.optString("credit");
            credit_banner = jsonObject.optString("credit_banner");
            credit_rate = jsonObject.optString("credit_rate");
            is_auth = jsonObject.optString("is_auth");
            is_set = jsonObject.optString("is_set");
            lev = jsonObject.optString("lev");
            nickname = jsonObject.optString("nickname");
            // optJSONArray returns null for a missing or non-array "list", and the loop condition
            // treats that as zero elements, so this path throws nothing.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
                if (null == list) {
                    list = new ArrayList<HappyListEntity>();
                }
                HappyListEntity itemEntity = new HappyListEntity();
                // A non-object element passes null, which HappyListEntity.parse accepts by
                // skipping its reads. The entry is still added with all its fields null.
                itemEntity.parse(jsonArray.optJSONObject(i));
                list.add(itemEntity);
            }
        }
    }

    @Override
    public String toString() {
        // The list part prints each entry through HappyListEntity.toString.
        return "HappyEntity{" +
                "avatar='" + avatar + '\'' +
                ", credit='" + credit + '\'' +
                ", credit_banner='" + credit_banner + '\'' +
                ", credit_rate='" + credit_rate + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", is_set='" + is_set + '\'' +
                ", lev='" + lev + '\'' +
                ", list=" + list +
                '}';
    }
}
