/*
 * Parses a single order detail reply. The data sits under a nested "order" object, with buyer data
 * one level deeper under "user_info" and a raw "teacher_list" array beside it. Entity.parse runs
 * on the top-level object for the error fields. Then, only if "order" is an object, its keys are
 * copied into one flat set of fields, and the user block and teacher array are read from inside
 * it. Keys a reply lacks leave their fields at the optString or optInt result for a missing key.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单自定义须知详情entity
 */
public class OrderDetailEntity extends Entity {
    private String orderTitle;
    private String address;
    private String startTime;
    private String price;
    private String credit;
    private String orderId;
    private String incomePrice;
    private String payTime;
    private String status;
    private String payType;
    private String venueName;
    private String court;
    private String discountPrice;
    private String teacher;
    private String info;
    private String phone_no;
    private String sex;
    /**
     * Filled from the "nickname" key of user_info; there is no "realname" key read.
     */
    private String realname;
    private String avatar;
    private String is_auth;
    private String username;
    private String freight;
    private String img;
    private String goods_name;
    private String num;
    private String city;
    private String tel;
    private String postal;
    private String consignee;
    /**
     * Copy of orderId taken from the same "order_id" read, so getOrderId and getOrder_id return
     * the same value.
     */
    private String order_id;
    /**
     * Copy of payType from the same "pay_type" read, so getPayType and getPay_type agree.
     */
    private String pay_type;
    /**
     * Kept as the raw JSONArray, and its elements are not turned into entities. The getter returns
     * this same object, so callers read it with the org.json API.
     */
    private JSONArray teacher_list;
    /**
     * Read with optInt, so "order_type" sent as "2" becomes 2 and a missing key becomes 0.
     */
    private int order_type;

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPrice() {
        return price;
    }

    public String getCredit() {
        return credit;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getIncomePrice() {
        return incomePrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getStatus() {
        return status;
    }

    public String getPayType() {
        return payType;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getCourt() {
        return court;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getInfo() {
        return info;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getSex() {
        return sex;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public JSONArray getTeacher_list() {
        return teacher_list;
    }

    public String getUsername() {
        return username;
    }

    public String getFreight() {
        return freight;
    }

    public String getImg() {
        return img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getNum() {
        return num;
    }

    public String getCity() {
        return city;
    }

    public String getTel() {
        return tel;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPostal() {
        return postal;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public OrderDetailEntity() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) {

        super.parse(jsonObject);
        if (null != jsonObject) {

            // optJSONObject yields null when "order" is absent or not an object. Then only the
            // error fields are set, and every other getter returns null, or 0 for getOrder_type.
            JSONObject orderJsonObject = jsonObject.optJSONObject("order");
            if (null != orderJsonObject) {
                orderTitle = orderJsonObject.optString("order_title");
                venueName = orderJsonObject.optString("venue_name");
                court = orderJsonObject.optString("court");
                phone_no = orderJsonObject.optString("phone_no");
                discountPrice = orderJsonObject.optString("discount_price");
                teacher = orderJsonObject.optString("teacher");
                address = orderJsonObject.optString("address");
                startTime = orderJsonObject.optString("start_time");
                price = orderJsonObject.optString("price");
                credit = orderJsonObject.optString("credit");
                orderId = orderJsonObject.optString("order_id");
                order_id = orderId;
                incomePrice = orderJsonObject.optString("income_price");
                payTime = orderJsonObject.optString("pay_time");
                status = orderJsonObject.optString("status");
                payType = orderJsonObject.optString("pay_type");
                pay_type = payType;
                freight = orderJsonObject.optString("freight");
                img = orderJsonObject.optString("img");
                goods_name = orderJsonObject.optString("goods_name");
                num = orderJsonObject.optString("num");
                city = orderJsonObject.optString("city");
                tel = orderJsonObject.optString("tel");
                postal = orderJsonObject.optString("postal");
                consignee = orderJsonObject.optString("consignee");
                order_type = orderJsonObject.optInt("order_type");
                // The buyer fields are filled only when "user_info" is an object inside "order".
                // Otherwise sex, realname, avatar, is_auth and username stay null even though the
                // order fields are set.
                JSONObject userJsonObject = orderJsonObject.optJSONObject("user_info");
                if (null != userJsonObject) {
                    sex = userJsonObject.optString("sex");
                    realname = userJsonObject.optString("nickname");
                    avatar = userJsonObject.optString("avatar");
                    is_auth = userJsonObject.optString("is_auth");
                    username = userJsonObject.optString("username");
                }
                // optJSONArray returns null for a missing or non-array key, so getTeacher_list can
                // return null.
                teacher_list = orderJsonObject.optJSONArray("teacher_list");

            }
        }
    }

    @Override
    public String toString() {
        // Prints every field, with teacher_list shown as its JSON text.
        return "OrderDetailEntity{" +
                "orderTitle='" + orderTitle + '\'' +
                ", address='" + address + '\'' +
                ", startTime='" + startTime + '\'' +
                ", price='" + price + '\'' +
                ", credit='" + credit + '\'' +
                ", orderId='" + orderId + '\'' +
                ", incomePrice='" + incomePrice + '\'' +
                ", payTime='" + payTime + '\'' +
                ", status='" + status + '\'' +
                ", payType='" + payType + '\'' +
                ", venueName='" + venueName + '\'' +
                ", court='" + court + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", teacher='" + teacher + '\'' +
                ", info='" + info + '\'' +
                ", phone_no='" + phone_no + '\'' +
                ", sex='" + sex + '\'' +
                ", realname='" + realname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", username='" + username + '\'' +
                ", freight='" + freight + '\'' +
                ", img='" + img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", num='" + num + '\'' +
                ", city='" + city + '\'' +
                ", tel='" + tel + '\'' +
                ", postal='" + postal + '\'' +
                ", consignee='" + consignee + '\'' +
                ", order_id='" + order_id + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", teacher_list=" + teacher_list +
                ", order_type=" + order_type +
                '}';
    }
}
