/*
 * Certification details for a user, read entirely from a nested "certification_list" object after
 * Entity's own parse. Each field is a raw string copied from the key of the same name. The getters
 * return these strings unchanged under lower-case names such as getid_card. When the nested object
 * is missing, every field stays null rather than empty.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class AuthMsgEntity extends Entity {
    private String alipay;
    private String id_img;
    private String belong;
    private String sex;
    private String id;
    private String password;
    private String mmark;
    private String user_id;
    private String last_login_time;
    private String login_times;
    private String genius;
    private String id_card;
    private String register_time;
    private String ickname;
    private String status;
    private String is_auth;
    private String realname;
    private String birthday;
    private String years;
    private String level;
    private String country;
    private String username;
    private String credit;
    private String avatar;
    private String signature;

    /**
     * Top-level keys of obj are not read here; only the nested object supplies values, so a flat
     * response leaves every field of this class null.
     */
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj != null) {
            // optJSONObject returns null when the key is missing or holds something other than an
            // object; nothing below then runs. For example, {"certification_list":[]} leaves all
            // fields null.
            JSONObject object = obj.optJSONObject("certification_list");
            if (object != null) {
                alipay = object.optString("alipay");
                id_img = object.optString("id_img");
                belong = object.optString("belong");
                sex = object.optString("sex");
                id = object.optString("id");
                password = object.optString("password");
                mmark = object.optString("mmark");
                user_id = object.optString("user_id");
                last_login_time = object.optString("last_login_time");
                login_times = object.optString("login_times");
                genius = object.optString("genius");
                id_card = object.optString("id_card");
                register_time = object.optString("register_time");
                // The key is spelled "ickname" and is looked up under exactly that name;
                // getickname returns it.
                ickname = object.optString("ickname");
                status = object.optString("status");
                is_auth = object.optString("is_auth");
                realname = object.optString("realname");
                birthday = object.optString("birthday");
                years = object.optString("years");
                level = object.optString("level");
                country = object.optString("country");
                username = object.optString("username");
                credit = object.optString("credit");
                avatar = object.optString("avatar");
                signature = object.optString("signature");
            }
        }
    }

    public String getalipay() {
        return alipay;
    }

    public String getid_img() {
        return id_img;
    }

    public String getbelong() {
        return belong;
    }

    public String getsex() {
        return sex;
    }

    public String getid() {
        return id;
    }

    public String getpassword() {
        return password;
    }

    public String getmmark() {
        return mmark;
    }

    public String getuser_id() {
        return user_id;
    }

    public String getlast_login_time() {
        return last_login_time;
    }

    public String getlogin_times() {
        return login_times;
    }

    public String getgenius() {
        return genius;
    }

    public String getid_card() {
        return id_card;
    }

    public String getregister_time() {
        return register_time;
    }

    public String getickname() {
        return ickname;
    }

    public String getstatus() {
        return status;
    }

    public String getis_auth() {
        return is_auth;
    }

    public String getrealname() {
        return realname;
    }

    public String getbirthday() {
        return birthday;
    }

    public String getyears() {
        return years;
    }

    public String getlevel() {
        return level;
    }

    public String getcountry() {
        return country;
    }

    public String getusername() {
        return username;
    }

    public String getcredit() {
        return credit;
    }

    public String getavatar() {
        return avatar;
    }

    public String getsignature() {
        return signature;
    }
}
