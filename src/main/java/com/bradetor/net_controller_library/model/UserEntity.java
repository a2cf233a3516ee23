/*
 * Parses one signed-up user from JSON and exposes the five strings through getters. The base class
 * parse runs first, and keys missing from the object read as empty strings.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * A signed-up user in an activity's "signuped" list.
 */
public class UserEntity extends Entity {

    private String avatar;
    private String nickname;
    private String phone;
    /** "0" or "1". */
    private String sex;
    /** "1" or "2", as shown by the list. */
    private String is_auth;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // With a null object the fields keep their earlier values, which for a new entity are
        // null.
        if (jsonObject != null) {
            avatar = jsonObject.optString("avatar");
            nickname = jsonObject.optString("nickname");
            phone = jsonObject.optString("phone");
            sex = jsonObject.optString("sex");
            is_auth = jsonObject.optString("is_auth");
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getIs_auth() {
        return is_auth;
    }
}
