/*
 * Model for one activity record, filled from a server JSON object by parse and read back through
 * plain getters and setters. parse lets the Entity base class read first, then copies flat values
 * as raw strings, falling back to an alternate key for several fields when the primary key is
 * missing or empty. Last, it builds the nested lists of signed-up users and comments. Times,
 * prices and counts stay strings exactly as sent, so callers convert them themselves.
 */
package com.bradetor.net_controller_library.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEntity extends Entity implements Serializable {
    private String latitude;
    private String longitude;
    /**
     * 活动Id
     */
    private String activityId;
    private int e_price_num;
    private String e_price_amount;
    /**
     * 活动名
     */
    private String activityName;
    /**
     * 状态
     */
    private String status;
    /**
     * 封面图
     */
    private String coverImage;

    /**
     * title
     */
    private String title;
    /**
     * 地址
     */
    private String address;
    /**
     * 价格
     */
    private String price;
    /**
     * 报名开始时间
     */
    private String signupStartTime;
    /**
     * 报名结束时间
     */
    private String signupEndTime;
    private String signuped_number;
    private String venue_name;
    /**
     * 报名人数
     */
    private String signupNumber;
    private String pay_type;
    private String discount;
    private String amount;
    /**
     * 等待
     */
    private String waitNumber;
    /**
     * userId
     */
    private String userId;
    /**
     * 用户名
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 活动类型
     */
    private String activityType;

    /**
     * 活动开始时间
     */
    private String startTime;

    /**
     * 活动结束时间
     */
    private String endTime;
    //活动介绍
    private String introduce;
    private String f_sex;
    //参与方式
    private String way;
    //水平要求
    private String level;
    private String income_price;

    //性别要求
    private String sex;
    /**
     * Stays null until parse meets a "signuped" array with at least one element; an absent or
     * empty array leaves it null, so callers must null-check before iterating.
     */
    private ArrayList<UserEntity> signupedUsers;
    private String e_price;

    //器械设备
    private String equipment;
    private String signupedStatus;
    //备注
    private String detail;
    //username
    private String username;
    //已报名人数
    private String signupedNumber;
    private int hour;
    private String orderId;
    private String orderStatus;
    //球馆编号
    private String venueId;
    //是否已经报名
    private String isSignuped;
    private String cityId;
    //优惠券id
    private String discount_id;
    /**
     * Built from "comment_list" the same way as signupedUsers, so it is null unless that array has
     * at least one element.
     */
    private ArrayList<CommentEntity> commentEntities;

    /**
     * Lists most fields for logging, but latitude, longitude, venue_name, hour, income_price,
     * f_sex and the e_price fields are left out, so a new field appears here only if it is added
     * explicitly.
     */
    @Override
    public String toString() {
        return "ActivityEntity{" +
                "activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", status='" + status + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", address='" + address + '\'' +
                ", price='" + price + '\'' +
                ", signupStartTime='" + signupStartTime + '\'' +
                ", signupEndTime='" + signupEndTime + '\'' +
                ", signupNumber='" + signupNumber + '\'' +
                ", isSignuped='" + isSignuped + '\'' +
                ", cityId='" + cityId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", signupedStatus='" + signupedStatus + '\'' +
                ", signuped_number='" + signuped_number + '\'' +
                ", amount='" + amount + '\'' +
                ", discount_id='" + discount_id + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", title='" + title + '\'' +
                ", venueId='" + venueId + '\'' +
                ", waitNumber='" + waitNumber + '\'' +
                ", userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", activityType='" + activityType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", introduce='" + introduce + '\'' +
                ", way='" + way + '\'' +
                ", level='" + level + '\'' +
                ", sex='" + sex + '\'' +
                ", equipment='" + equipment + '\'' +
                ", detail='" + detail + '\'' +
                ", username='" + username + '\'' +
                ", signupedNumber='" + signupedNumber + '\'' +
                ", signupedUsers=" + signupedUsers +
                ", discount='" + discount + '\'' +
                ", commentEntities=" + commentEntities +
                '}';
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public String getE_price() {
        return e_price;
    }

    public int getHour() {
        return hour;
    }

    public ArrayList<UserEntity> getSignupedUsers() {
        return signupedUsers;
    }

    public void setSignupedUsers(ArrayList<UserEntity> signupedUsers) {
        this.signupedUsers = signupedUsers;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getE_price_num() {
        return e_price_num;
    }

    public String getE_price_amount() {
        return e_price_amount;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAddress() {
        return address;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getPrice() {
        return price;
    }

    public String getSignupEndTime() {
        return signupEndTime;
    }

    public String getSignupNumber() {
        return signupNumber;
    }

    public String getSignupStartTime() {
        return signupStartTime;
    }

    public String getStatus() {
        return status;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSignupStartTime(String signupStartTime) {
        this.signupStartTime = signupStartTime;
    }

    public void setSignupEndTime(String signupEndTime) {
        this.signupEndTime = signupEndTime;
    }

    public void setSignupNumber(String signupNumber) {
        this.signupNumber = signupNumber;
    }

    public void setWaitNumber(String waitNumber) {
        this.waitNumber = waitNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSignupedNumber(String signupedNumber) {
        this.signupedNumber = signupedNumber;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getWay() {
        return way;
    }

    public String getLevel() {
        return level;
    }

    public String getSex() {
        return sex;
    }

    public String getEquipment() {

        return equipment;
    }

    public String getDetail() {
        return detail;
    }

    public String getSignupedNumber() {
        return signupedNumber;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ArrayList<CommentEntity> getCommentEntities() {
        return commentEntities;
    }

    public String getIsSignuped() {
        return isSignuped;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSignupedStatus() {
        return signupedStatus;
    }

    public String getIncome_price() {
        return income_price;
    }

    public String getF_sex() {
        return f_sex;
    }

    /**
     * Fills this instance from one JSON object. When obj is null, none of the reads below run, and
     * the fields keep their earlier values.
     */
    @Override
    public void parse(JSONObject obj) {
        // Entity's own parse runs first and is handed obj even when it is null; the null check
        // below guards only this class's reads.
        super.parse(obj);
        if (obj != null) {
            // optString gives an empty string rather than null for a missing key, so each field
            // assigned this way is non-null after parse.
            latitude = obj.optString("latitude");
            longitude = obj.optString("longitude");
            introduce = obj.optString("introduce");
            way = obj.optString("way");
            // Fallback: when "way" is absent or empty, the value comes from "activity_way"; e.g.
            // {"activity_way":"A"} with no "way" gives way = "A". TextUtils.isEmpty treats both
            // null and "" as empty.
            if (TextUtils.isEmpty(way)) {
                way = obj.optString("activity_way");
            }
            level = obj.optString("level");
            // Same fallback pattern: "level" first, then "activity_level".
            if (TextUtils.isEmpty(level)) {
                level = obj.optString("activity_level");
            }
            sex = obj.optString("sex");
            equipment = obj.optString("equipment");
            detail = obj.optString("detail");
            // "remark" fills detail only when "detail" is missing or empty, so a non-empty
            // "detail" wins even if "remark" is also present.
            if (TextUtils.isEmpty(detail)) {
                detail = obj.optString("remark");
            }
            username = obj.optString("username");
            // The key "signuped_number" is stored into the camel-case field signupedNumber, which
            // getSignupedNumber returns.
            signupedNumber = obj.optString("signuped_number");
            f_sex = obj.optString("f_sex");


            activityId = obj.optString("activity_id");
            activityName = obj.optString("activity_name");
            status = obj.optString("status");
            coverImage = obj.optString("cover_image");
            title = obj.optString("title");
            e_price = obj.optString("e_price");
            // optInt turns a missing or non-numeric "e_price_num" into 0, unlike the string
            // fields, which become empty.
            e_price_num = obj.optInt("e_price_num");
            e_price_amount = obj.optString("e_price_amount");

            address = obj.optString("address");
            venue_name = obj.optString("venue_name");
            if (TextUtils.isEmpty(address)) {
                address = obj.optString("address");
            }
            price = obj.optString("price");
            signupStartTime = obj.optString("signup_start_time");
            // Signup window times fall back to "begin_time" and "stop_time" when the signup_* keys
            // are missing or empty, so either response shape fills the same two fields.
            if (TextUtils.isEmpty(signupStartTime)) {
                signupStartTime = obj.optString("begin_time");
            }
            signupEndTime = obj.optString("signup_end_time");
            if (TextUtils.isEmpty(signupEndTime)) {
                signupEndTime = obj.optString("stop_time");
            }
            signupNumber = obj.optString("signup_number");
            // Signup count falls back to the key spelled exactly "poeple_num"; the lookup matches
            // only that spelling.
            if (TextUtils.isEmpty(signupNumber)) {
                signupNumber = obj.optString("poeple_num");
            }
            waitNumber = obj.optString("wait_number");
            userId = obj.optString("user_id");
            nickname = obj.optString("nickname");
            avatar = obj.optString("avatar");
            cityId = obj.optString("city_id");


            venueId = obj.optString("venue_id");
            discount_id = obj.optString("discount_id");
            income_price = obj.optString("income_price");
            isSignuped = obj.optString("is_signuped");
            signupedStatus = obj.optString("signuped_status");
            orderId = obj.optString("order_id");
            // optInt again: an absent or non-numeric "hour" reads as 0.
            hour = obj.optInt("hour");
            orderStatus = obj.optString("order_status");



            activityType = obj.optString("activity_type");
            startTime = obj.optString("start_time");
            endTime = obj.optString("end_time");
            discount = obj.optString("discount");
            amount = obj.optString("amount");
            pay_type = obj.optString("pay_type");


            // Both nested arrays share one try block, so a JSONException in the "signuped" loop
            // skips the rest of that loop and all of "comment_list", keeping any users already
            // added.
            try {
                JSONArray users = obj.optJSONArray("signuped");
                // optJSONArray returns null when the key is missing or not an array, and the null
                // test in the loop condition then ends the loop before the first pass.
                for (int i = 0; users != null && i < users.length(); i++) {
                    // The list is created lazily on the first element and is appended to rather
                    // than replaced, so a second parse on the same instance adds to the entries
                    // already there.
                    if (signupedUsers == null) {
                        signupedUsers = new ArrayList<>();
                    }
                    UserEntity user = new UserEntity();
                    // getJSONObject throws JSONException when an element is not a JSON object,
                    // which sends control to the catch below.
                    user.parse(users.getJSONObject(i));
                    signupedUsers.add(user);
                }


                // Comments are built the same way from "comment_list", each element going through
                // CommentEntity.parse.
                JSONArray commentEntities1 = obj.optJSONArray("comment_list");
                for (int i = 0; commentEntities1 != null && i < commentEntities1.length(); i++) {
                    if (commentEntities == null) {
                        commentEntities = new ArrayList<>();
                    }
                    CommentEntity commentEntity = new CommentEntity();
                    commentEntity.parse(commentEntities1.getJSONObject(i));
                    commentEntities.add(commentEntity);
                }
            } catch (JSONException e) {
                // Errors are only printed, so the caller gets no signal and sees the scalar fields
                // set plus lists filled up to the failing element.
                e.printStackTrace();
            }
        }
    }
}
