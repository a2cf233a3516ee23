/*
 * Holds one competition as the server returns it, filled from a flat JSON object by parse and used
 * both on its own and as each row of CompetitionListEntity. Every value is kept as the raw string
 * from optString, including prices, counts, times and coordinates, so callers convert them and
 * must handle "" for a missing key. Most fields have only getters. pNickname, pPhone, discount_id
 * and amount also have setters, which let a caller change those values after parsing. On every
 * call parse overwrites each field it reads, except isAuth, which depends on ctype.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CompetitionEntity extends Entity {

    private String competitionId;
    private String competitionName;
    private String competitionType;
    private String status;
    private String coverImage;
    private String venueId;
    /**
     * startTime through signupEndTime are kept exactly as the server sends them, and no date
     * parsing happens here.
     */
    private String startTime;
    private String endTime;
    private String signupStartTime;
    private String signupEndTime;
    /**
     * price, e_price, amount and income_price are separate strings taken straight from JSON; none
     * of them is computed from the others here.
     */
    private String price;
    /**
     * signupNumber, signupedNumber and waitNumber are strings too, so comparing them needs
     * Integer.parseInt, which throws on the "" left by a missing key.
     */
    private String signupNumber;
    private String signupedNumber;
    private String waitNumber;
    private String phoneNo;
    private String address;
    private String introduce;
    private String venueName;
    private String isSignuped;
    private String orderId;
    private String orderStatus;
    private String signupedStatus;
    private String type;
    private String addressS;
    /**
     * listCoverImage and coverImage come from different keys, "list_cover_image" and
     * "cover_image", and one is never used in place of the other.
     */
    private String listCoverImage;
    /**
     * parse never reads pNickname or pPhone, so they hold only what setpNickname and setpPhone put
     * there and are null otherwise.
     */
    private String pNickname;
    private String pPhone;
    private String isExpired;
    /**
     * Read before isAuth, because its value decides whether isAuth is parsed at all.
     */
    private String ctype;
    /**
     * Stays null on a fresh object unless ctype is "2", and a later parse with another ctype keeps
     * the earlier value.
     */
    private String isAuth;
    /**
     * The coordinates stay strings. A missing key gives "", which Double.parseDouble rejects, so
     * convert them with care.
     */
    private String latitude;
    private String longitude;
    private String pay_type;
    private String discount_id;
    private String amount;//折扣额
    private String e_price;//原价
    private String income_price;//实际支付价格


    public String getPay_type() {
        return pay_type;
    }

 public String getpNickname() {
        return pNickname;
    }

    public void setpNickname(String pNickname) {
        this.pNickname = pNickname;
    }

    public String getpPhone() {
        return pPhone;
    }

    public void setpPhone(String pPhone) {
        this.pPhone = pPhone;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSignupStartTime() {
        return signupStartTime;
    }

    public String getSignupEndTime() {
        return signupEndTime;
    }

    public String getPrice() {
        return price;
    }

    public String getSignupNumber() {
        return signupNumber;
    }

    public String getSignupedNumber() {
        return signupedNumber;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public String getStatus() {
        return status;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getIsSignuped() {
        return isSignuped;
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

    public String getType() {
        return type;
    }

    public String getAddressS() {
        return addressS;
    }

    public String getListCoverImage() {
        return listCoverImage;
    }


    public String getIsExpired() {
        return isExpired;
    }

    public String getCtype() {
        return ctype;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }


    public String getDiscount_id() {
        return discount_id;
    }

    /**
     * Overrides the parsed discount_id until the next parse replaces it with the value from JSON.
     */
    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Like setDiscount_id, this lets a caller replace the parsed discount amount until parse runs
     * again.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getE_price() {
        return e_price;
    }

    public String getIncome_price() {
        return income_price;
    }

    /**
     * Copies each known key into its field with optString, which returns "" for a missing key.
     * After parse, a field can still be null only if it is pNickname, pPhone or a skipped isAuth.
     * A null jsonObject is still passed to Entity.parse first and then leaves every field
     * unchanged.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject != null) {

            competitionId = jsonObject.optString("competition_id");//赛事ID
            competitionName = jsonObject.optString("competition_name");//赛事名称
            competitionType = jsonObject.optString("competition_type");//赛事类型
            status = jsonObject.optString("status");//赛事状态
            coverImage = jsonObject.optString("cover_image");//封面图
            amount = jsonObject.optString("amount");//折扣额
            e_price = jsonObject.optString("e_price");//原价
            venueId = jsonObject.optString("venue_id");//球馆ID
            startTime = jsonObject.optString("start_time");//开始时间
            endTime = jsonObject.optString("end_time");//结束时间
            signupStartTime = jsonObject.optString("signup_start_time");//报名开始时间
            signupEndTime = jsonObject.optString("signup_end_time");//报名结束时间
            price = jsonObject.optString("price");//价格
            signupNumber = jsonObject.optString("signup_number");//报名总人数
            signupedNumber = jsonObject.optString("signuped_number");//已报名人数
            waitNumber = jsonObject.optString("wait_number");//等待人数
            phoneNo = jsonObject.optString("phone_no");//电话
            address = jsonObject.optString("address");//地址
            introduce = jsonObject.optString("introduce");//简介
            type = jsonObject.optString("type");//状态类型
            income_price = jsonObject.optString("income_price");

            isSignuped = jsonObject.optString("is_signuped");//是否报名
            signupedStatus = jsonObject.optString("signuped_status");//报名状态
            orderId = jsonObject.optString("order_id");//订单ID
            addressS = jsonObject.optString("address_s");//简短地址
            listCoverImage = jsonObject.optString("list_cover_image");//列表封面图

            isExpired = jsonObject.optString("is_expired");//是否过期
            orderStatus = jsonObject.optString("order_status");//订单状态

            latitude = jsonObject.optString("latitude");//纬度
            longitude = jsonObject.optString("longitude");//经度

            ctype = jsonObject.optString("ctype");
            // isAuth is read only when ctype is "2". With ctype "1" it is left untouched (null on
            // a new object); with "2" and no "is_auth" key it becomes "".
            if ("2".equals(ctype)){
                isAuth = jsonObject.optString("is_auth");//是否认证
            }
            venueName = jsonObject.optString("venue_name");
            pay_type = jsonObject.optString("pay_type");
            discount_id = jsonObject.optString("discount_id");

        }
    }

    /**
     * Builds a debugging string of the fields in declaration order, each quoted. A null field
     * prints as 'null' inside the quotes, while a missing JSON key prints as ''.
     */
    @Override
    public String toString() {
        return "CompetitionEntity{" +
                "competitionId='" + competitionId + '\'' +
                ", competitionName='" + competitionName + '\'' +
                ", competitionType='" + competitionType + '\'' +
                ", status='" + status + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", venueId='" + venueId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", signupStartTime='" + signupStartTime + '\'' +
                ", signupEndTime='" + signupEndTime + '\'' +
                ", price='" + price + '\'' +
                ", signupNumber='" + signupNumber + '\'' +
                ", signupedNumber='" + signupedNumber + '\'' +
                ", waitNumber='" + waitNumber + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", address='" + address + '\'' +
                ", introduce='" + introduce + '\'' +
                ", venueName='" + venueName + '\'' +
                ", isSignuped='" + isSignuped + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", signupedStatus='" + signupedStatus + '\'' +
                ", type='" + type + '\'' +
                ", addressS='" + addressS + '\'' +
                ", listCoverImage='" + listCoverImage + '\'' +
                ", pNickname='" + pNickname + '\'' +
                ", pPhone='" + pPhone + '\'' +
                ", isExpired='" + isExpired + '\'' +
                ", ctype='" + ctype + '\'' +
                ", isAuth='" + isAuth + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", discount_id='" + discount_id + '\'' +
                ", amount='" + amount + '\'' +
                ", e_price='" + e_price + '\'' +
                '}';
    }
}
