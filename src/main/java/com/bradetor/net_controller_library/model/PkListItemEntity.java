/*
 * Holds one row of a pk list. It covers user id and nickname, start time and act_hour, level, type
 * and price, avatars, the win flag, the par-prefixed user fields, venue name with longitude and
 * latitude, order id and status. PkListEntity creates one per element of its list array and fills
 * it through parse. Most fields also have setters, so a caller can build or adjust a row by hand.
 * orderId, pStatus, avatar and parAvatar have getters only and change only through parse.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class PkListItemEntity extends Entity{
    /**
     * Every value, including longitude, latitude and price, is a string copied from the JSON, so
     * any numeric use needs conversion by the caller.
     */
    private String pid;
    private String userId;
    private String nickname;
    private String startTime;
    private String actHour;
    private String pLevel;
    private String pType;
    private String pPrice;
    private String avatar;
    private String parAvatar;
    private String isWin;
    private String parUserId;
    private String parNickname;
    private String venueName;
    private String longitude;
    private String latitude;
    private String orderId;
    private String pStatus;

    /**
     * Setters write single fields without any checks. A later parse call with a non-null object
     * overwrites all of them.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setParNickname(String parNickname) {
        this.parNickname = parNickname;
    }

    public void setParUserId(String parUserId) {
        this.parUserId = parUserId;
    }

    public void setIsWin(String isWin) {
        this.isWin = isWin;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setpLevel(String pLevel) {
        this.pLevel = pLevel;
    }

    public void setActHour(String actHour) {
        this.actHour = actHour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getParNickname() {
        return parNickname;
    }

    public String getParUserId() {
        return parUserId;
    }

    public String getIsWin() {
        return isWin;
    }

    public String getpType() {
        return pType;
    }

    public String getpLevel() {
        return pLevel;
    }

    public String getActHour() {
        return actHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getPid() {
        return pid;
    }

    public String getpPrice() {
        return pPrice;
    }

    public String getpStatus() {
        return pStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getParAvatar() {
        return parAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Runs the superclass parse first, then reads every field from its snake_case key; optString
     * turns a missing key into an empty string. A null object, which PkListEntity passes on for
     * non-object array elements, leaves these fields untouched.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            pid = jsonObject.optString("pid");
            userId = jsonObject.optString("user_id");
            nickname = jsonObject.optString("nickname");
            startTime = jsonObject.optString("start_time");
            actHour = jsonObject.optString("act_hour");
            pLevel = jsonObject.optString("p_level");
            pType = jsonObject.optString("p_type");
            pPrice = jsonObject.optString("p_price");
            avatar = jsonObject.optString("avatar");
            parAvatar = jsonObject.optString("par_avatar");
            isWin = jsonObject.optString("is_win");
            parUserId = jsonObject.optString("par_user_id");
            parNickname = jsonObject.optString("par_nickname");
            venueName = jsonObject.optString("venue_name");
            longitude = jsonObject.optString("longitude");
            latitude = jsonObject.optString("latitude");
            orderId = jsonObject.optString("order_id");
            pStatus = jsonObject.optString("p_status");
        }
    }

    /**
     * Lists fourteen fields for logging; avatar, parAvatar, orderId and pStatus are not included.
     */
    @Override
    public String toString() {
        return "PkListItemEntity{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", venueName='" + venueName + '\'' +
                ", parNickname='" + parNickname + '\'' +
                ", parUserId='" + parUserId + '\'' +
                ", isWin='" + isWin + '\'' +
                ", pType='" + pType + '\'' +
                ", pLevel='" + pLevel + '\'' +
                ", actHour='" + actHour + '\'' +
                ", startTime='" + startTime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userId='" + userId + '\'' +
                ", pid='" + pid + '\'' +
                ", pPrice='" + pPrice + '\'' +
                '}';
    }

}
