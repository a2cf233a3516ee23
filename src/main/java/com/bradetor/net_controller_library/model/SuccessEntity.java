/*
 * Models one activity record parsed from a single org.json object. It covers identity, venue and
 * address, the sign-up window and counts, the organiser, order and payment details, and optional
 * lists of signed-up users and comments. parse reads flat keys into string fields. For several
 * fields it falls back to a second key when the first yields an empty string, so either key name
 * fills the field. The two nested arrays become UserEntity and CommentEntity lists, created only
 * when an element exists. The class implements Serializable, so serializing an instance requires
 * every non-transient field, including both lists and their elements, to hold serializable values.
 */
package com.bradetor.net_controller_library.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuccessEntity extends Entity implements Serializable {


    private String activityId;
    private String activityName;
    private String status;
    private String coverImage;
    private String address;
    private String price;
    private String signupStartTime;
    private String signupEndTime;
    private String signupNumber; // 截止人数
    private String waitNumber; // 等待人数
    private String userId;
    private String nickname;
    private String avatar;
    private String cityId;
    private String venueId;
    private String discount_id;
    private String income_price;
    private String isSignuped; // 判断是否已经报名
    private String signupedStatus;
    private String orderId;
    private String orderStatus;
    private String activityType;
    private String startTime;
    private String endTime;
    private String introduce;
    private String way; // 开赛方式
    private String level;
    private String sex;
    private String equipment;
    private String detail; // 详情
    private String username;
    private String signupedNumber;
    private String signuped_number;
    /**
     * Stays null unless the signuped array has at least one element; setSignupedUsers replaces the
     * whole list.
     */
    private ArrayList<UserEntity> signupedUsers; //报名人员的信息
    private String discount; // 折扣
    /**
     * Filled only from comment_list and, like signupedUsers, null when that array is absent or
     * empty; it has no setter.
     */
    private ArrayList<CommentEntity> commentEntities;
    private String amount;

    private String title;
    private String pay_type;
    private String venue_name;
    private String e_price;
    private String e_price_amount;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0 instead of the empty string
     * the other price fields get.
     */
    private int e_price_num;

    private String latitude;
    private String longitude; // 位置信息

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

    /**
     * Reads every scalar key first and the two arrays last, so a JSONException from an array
     * element cannot stop the scalar fields from being set. optString turns a missing key into an
     * empty string, and that empty string is what the TextUtils.isEmpty checks test before trying
     * a fallback key. A key that is present but empty triggers the fallback too. With a null
     * object only the base parse runs and no field changes.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {

            latitude = jsonObject.optString("latitude");
            longitude = jsonObject.optString("longitude");

            introduce = jsonObject.optString("introduce");
            way = jsonObject.optString("way");
            // Example: {"activity_way":"x"} has no way key, so optString gives "", isEmpty is true
            // and way becomes "x". When both keys are missing, way ends as "".
            if (TextUtils.isEmpty(way)) {
                way = jsonObject.optString("activity_way");
            }

            level = jsonObject.optString("level");
            // Same pattern as way: level is tried first, then activity_level.
            if (TextUtils.isEmpty(level)) {
                level = jsonObject.optString("activity_level");
            }

            sex = jsonObject.optString("sex");
            equipment = jsonObject.optString("equipment");

            detail = jsonObject.optString("detail");
            // A non-empty detail wins; otherwise remark fills it. For example,
            // {"detail":"","remark":"r"} gives detail "r".
            if (TextUtils.isEmpty(detail)) {
                detail = jsonObject.optString("remark");
            }

            username = jsonObject.optString("username");
            signupedNumber = jsonObject.optString("signuped_number");
            activityId = jsonObject.optString("activity_id");
            activityName = jsonObject.optString("activity_name");
            status = jsonObject.optString("status");
            coverImage = jsonObject.optString("cover_image");

            title = jsonObject.optString("title");

            e_price = jsonObject.optString("e_price");
            // A value of 0 here cannot tell a missing e_price_num apart from a real zero.
            e_price_num = jsonObject.optInt("e_price_num");
            e_price_amount = jsonObject.optString("e_price_amount");

            address = jsonObject.optString("address");
            venue_name = jsonObject.optString("venue_name");
            if (TextUtils.isEmpty(address)) {
                address = jsonObject.optString("address");
            }

            price = jsonObject.optString("price");
            signupStartTime = jsonObject.optString("signup_start_time");
            // The same fallback runs three times: signup_start_time to begin_time, signup_end_time
            // to stop_time, and signup_number to poeple_num. The key strings must match the JSON
            // exactly, including poeple_num.
            if (TextUtils.isEmpty(signupStartTime)) {
                signupStartTime = jsonObject.optString("begin_time");
            }
            signupEndTime = jsonObject.optString("signup_end_time");
            if (TextUtils.isEmpty(signupEndTime)) {
                signupEndTime = jsonObject.optString("stop_time");
            }
            signupNumber = jsonObject.optString("signup_number");
            if (TextUtils.isEmpty(signupNumber)) {
                signupNumber = jsonObject.optString("poeple_num");
            }
            waitNumber = jsonObject.optString("wait_number");

            userId = jsonObject.optString("user_id");
            nickname = jsonObject.optString("nickname");
            avatar = jsonObject.optString("avatar");
            cityId = jsonObject.optString("city_id");
            venueId = jsonObject.optString("venue_id");

            discount_id = jsonObject.optString("discount_id");
            income_price = jsonObject.optString("income_price");

            // Kept as the raw string from is_signuped. No boolean conversion happens here, so
            // callers compare its text themselves.
            isSignuped = jsonObject.optString("is_signuped");
            signupedStatus = jsonObject.optString("signuped_status");

            orderId = jsonObject.optString("order_id");
            orderStatus = jsonObject.optString("order_status");

            activityType = jsonObject.optString("activity_type");
            startTime = jsonObject.optString("start_time");
            endTime = jsonObject.optString("end_time");
            discount = jsonObject.optString("discount");
            amount = jsonObject.optString("amount");

            pay_type = jsonObject.optString("pay_type");

            // getJSONObject throws JSONException when an element is not a JSON object. The single
            // catch then ends both loops. A bad signuped element leaves signupedUsers with only
            // the earlier elements, and comment_list is not read at all. The stack trace is
            // printed and parse returns normally.
            try {
                JSONArray jsonArray = jsonObject.optJSONArray("signuped");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    // The list is created on the first element only, so it stays null for a
                    // missing or empty array. A second parse on the same instance appends to the
                    // existing list instead of replacing it.
                    if (signupedUsers == null) {
                        signupedUsers = new ArrayList<UserEntity>();
                    }
                    UserEntity userEntity = new UserEntity();
                    userEntity.parse(jsonArray.getJSONObject(i));
                    signupedUsers.add(userEntity);
                }

                // Read after the signup list inside the same try, so it shares that block's
                // failure behaviour.
                JSONArray jsonArrayComment = jsonObject.optJSONArray("comment_list");
                for (int i = 0; jsonArrayComment != null && i < jsonArrayComment.length(); i++) {
                    if (commentEntities == null) {
                        commentEntities = new ArrayList<CommentEntity>();
                    }

                    CommentEntity commentEntity = new CommentEntity();
                    commentEntity.parse(jsonArrayComment.getJSONObject(i));
                    commentEntities.add(commentEntity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Prints the lists through their own toString. Latitude, longitude, venue_name, income_price
     * and the e_price values do not appear in the output.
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
}
