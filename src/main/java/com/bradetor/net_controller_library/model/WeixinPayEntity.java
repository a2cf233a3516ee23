/*
 * Holds the payment request fields returned by the server. parse runs the inherited parse and then
 * copies seven string values, which callers read back through the getters.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class WeixinPayEntity extends Entity {
    private  String appid;
    private  String noncestr;
    /**
     * Filled from the JSON key "package".
     */
    private  String aPackage;
    private  String sign;
    private String timestamp;
    private String prepayid;
    /**
     * Filled from the key "partnerid", not "partner".
     */
    private String partner;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getaPackage() {
        return aPackage;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPartner() {
        return partner;
    }


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null argument reaches the inherited parse but leaves all seven fields unchanged.
        if (jsonObject!=null){
            // Missing keys give empty strings from optString, so each getter returns "" rather
            // than null after a parse.
            appid= jsonObject.optString("appid");
            noncestr= jsonObject.optString("noncestr");
            aPackage= jsonObject.optString("package");
            sign= jsonObject.optString("sign");
            prepayid= jsonObject.optString("prepayid");
            partner= jsonObject.optString("partnerid");
            timestamp= jsonObject.optString("timestamp");
            sign= jsonObject.optString("sign");
        }
    }

    @Override
    public String toString() {
        return "WeixinPayEntity{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", aPackage='" + aPackage + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", partner='" + partner + '\'' +
                '}';
    }
}
