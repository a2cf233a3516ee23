/*
 * Turns the wish_info reply into flat fields and two typed lists. parse reads the viewer flags
 * from the top level and copies the wish's own fields from the nested "wish_info" object. It
 * flattens "addr_info" into four address strings, then rebuilds both lists by handing each array
 * item to a fresh WishInfoProEntity or WishInfoRaiseEntity. The lists are created once with the
 * object and cleared on each parse, so parsing again replaces rather than appends. Only is_set can
 * be changed after parsing.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of wish/wish_info: the wish in "wish_info", its progress posts in "pro_lists", its
 * supporters in "raise_lists", the viewer's "is_auth" and "is_set", and the viewer's delivery
 * address in "addr_info" {consignee, tel, address, city}.
 */
public class WishInfoEntity extends Entity {

    private static final long serialVersionUID = 1L;

    private String wid;
    private String uid;
    private String nickname;
    private String avatar;
    private String wish_theme;
    /** Image paths joined with "#". */
    private String wish_image;
    private String wish_address;
    private String back_content;
    private String raise_money;
    private String target_money;
    private String raise_person;
    private String have_person;
    private String pay_num;
    private String my_pay_num;
    private String raise_status;
    private String end_time;
    private String active_rank;
    private String comments_total;
    private String is_auth;
    private String is_set;
    private String consignee;
    private String tel;
    private String address;
    private String city;
    /**
     * Never null: created here and only cleared and refilled by parse, so callers can iterate
     * without a check.
     */
    private ArrayList<WishInfoProEntity> pro_lists = new ArrayList<WishInfoProEntity>();
    private ArrayList<WishInfoRaiseEntity> raise_lists = new ArrayList<WishInfoRaiseEntity>();

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null reply leaves every field, including both lists, as it was.
        if (jsonObject == null) {
            return;
        }
        // These two flags sit at the top level of the reply, beside wish_info rather than inside
        // it.
        is_auth = jsonObject.optString("is_auth");
        is_set = jsonObject.optString("is_set");
        // optJSONObject gives null when the key is missing or is not an object. In that case the
        // wish fields keep their earlier values, unlike the address fields below.
        JSONObject wish = jsonObject.optJSONObject("wish_info");
        if (wish != null) {
            wid = wish.optString("wid");
            uid = wish.optString("uid");
            nickname = wish.optString("nickname");
            avatar = wish.optString("avatar");
            wish_theme = wish.optString("wish_theme");
            wish_image = wish.optString("wish_image");
            wish_address = wish.optString("wish_address");
            back_content = wish.optString("back_content");
            raise_money = wish.optString("raise_money");
            target_money = wish.optString("target_money");
            raise_person = wish.optString("raise_person");
            have_person = wish.optString("have_person");
            pay_num = wish.optString("pay_num");
            my_pay_num = wish.optString("my_pay_num");
            raise_status = wish.optString("raise_status");
            end_time = wish.optString("end_time");
            active_rank = wish.optString("active_rank");
            comments_total = wish.optString("comments_total");
        }
        JSONObject addr = jsonObject.optJSONObject("addr_info");
        // A missing addr_info sets all four address fields to "" rather than leaving them null, so
        // the address can be shown or compared without null checks.
        consignee = addr == null ? "" : addr.optString("consignee");
        tel = addr == null ? "" : addr.optString("tel");
        address = addr == null ? "" : addr.optString("address");
        city = addr == null ? "" : addr.optString("city");
        // Cleared before the refill so a second parse does not add to the first result; with no
        // "pro_lists" array the list ends up empty.
        pro_lists.clear();
        JSONArray pros = jsonObject.optJSONArray("pro_lists");
        // The null check sits in the loop condition, so a missing array gives zero passes. Each
        // index adds one entity, parsed from optJSONObject(i), which is null for an item that is
        // not an object.
        for (int i = 0; pros != null && i < pros.length(); i++) {
            WishInfoProEntity pro = new WishInfoProEntity();
            pro.parse(pros.optJSONObject(i));
            pro_lists.add(pro);
        }
        raise_lists.clear();
        JSONArray raises = jsonObject.optJSONArray("raise_lists");
        // Same clear-and-refill pass for the supporters, kept in array order.
        for (int i = 0; raises != null && i < raises.length(); i++) {
            WishInfoRaiseEntity raise = new WishInfoRaiseEntity();
            raise.parse(raises.optJSONObject(i));
            raise_lists.add(raise);
        }
    }

    public String getWid() {
        return wid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWish_theme() {
        return wish_theme;
    }

    public String getWish_image() {
        return wish_image;
    }

    public String getWish_address() {
        return wish_address;
    }

    public String getBack_content() {
        return back_content;
    }

    public String getRaise_money() {
        return raise_money;
    }

    public String getTarget_money() {
        return target_money;
    }

    public String getRaise_person() {
        return raise_person;
    }

    public String getHave_person() {
        return have_person;
    }

    public String getPay_num() {
        return pay_num;
    }

    public String getMy_pay_num() {
        return my_pay_num;
    }

    public String getRaise_status() {
        return raise_status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getActive_rank() {
        return active_rank;
    }

    public String getComments_total() {
        return comments_total;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_set() {
        return is_set;
    }

    /**
     * Lets callers change is_set after parse; the next parse overwrites it with the value from the
     * reply.
     */
    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in this entity until the next
     * parse clears it.
     */
    public ArrayList<WishInfoProEntity> getPro_lists() {
        return pro_lists;
    }

    public ArrayList<WishInfoRaiseEntity> getRaise_lists() {
        return raise_lists;
    }
}
