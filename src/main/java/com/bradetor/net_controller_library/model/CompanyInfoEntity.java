/*
 * Reads company contact details from the nested "about" object of a response into eight strings,
 * after Entity.parse has run on the whole object.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CompanyInfoEntity extends Entity {
    private String id;
    private String name;
    private String address;
    private String web;
    private String email;
    private String qq;
    private String tel;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getWeb() {
        return web;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            // optJSONObject gives null when "about" is absent or is not an object, and then every
            // field stays null rather than empty.
            JSONObject aboutObject = jsonObject.optJSONObject("about");
            if (aboutObject != null) {
                // Inside "about", optString turns a missing key into "". So null means there was
                // no "about" block, while "" means that one field was absent:
                // {"about":{"name":"A"}} gives name "A" and qq "".
                id = aboutObject.optString("id");
                name = aboutObject.optString("name");
                address = aboutObject.optString("address");
                web = aboutObject.optString("web");
                email = aboutObject.optString("email");
                qq = aboutObject.optString("qq");
                tel = aboutObject.optString("tel");
                phone = aboutObject.optString("phone");
            }
        }
    }
}
