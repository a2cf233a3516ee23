/*
 * Parses an order list reply. After the error fields, each element of the "list" array becomes an
 * OrderAllNewItemEntity, a nested class that reads over twenty order attributes from its own
 * object. The outer class owns only the list and the items carry the data. Entity.parse runs at
 * both levels, so each item also holds whatever error code and message its own element has. The
 * list is built on first use and appended to by later parse calls.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我订场中的订单详情entity
 */
public class OrderAllNewListEntity extends Entity {
    /**
     * Null until the first element is parsed. An empty or absent "list" leaves it null, so callers
     * test for null before iterating.
     */
    private ArrayList<OrderAllNewItemEntity> orderAllNewItemEntities;

    public ArrayList<OrderAllNewItemEntity> getOrderAllNewItemEntities() {
        return orderAllNewItemEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (null != jsonObject) {
            // optJSONArray means a missing key yields null and the loop runs zero times instead of
            // throwing.
            JSONArray listArray =
                    jsonObject.optJSONArray("list");
            for (int i = 0; null != listArray
                    && i < listArray.length(); i++) {
                if (null == orderAllNewItemEntities) {
                    orderAllNewItemEntities = new ArrayList<OrderAllNewItemEntity>();
                }
                OrderAllNewItemEntity itemEntity = new OrderAllNewItemEntity();
                // optJSONObject gives null for a non-object element. The item's parse then sets
                // nothing, but the item is still added, so index i in the list matches index i in
                // the array.
                itemEntity.parse(listArray
                        .optJSONObject(i));
                orderAllNewItemEntities.add(itemEntity);
            }
        }

    }

    @Override
    public String toString() {
        return "OrderAllNewListEntity{" +
                "orderAllNewItemEntities=" + orderAllNewItemEntities +
                '}';
    }

    /**
     * Static nested, so it can be built and parsed on its own. Every field that parse fills comes
     * from a snake_case key, and body is the only one with a setter.
     */
    public static class OrderAllNewItemEntity extends Entity {
        /**
         * Read with optInt, so "order_type" sent as "3" gives 3, and a missing or non-numeric
         * value gives 0. Every other field that parse fills is a string.
         */
        private int orderType;
        private String payType;
        private String signupId;
        private String title;
        private String titleName;
        private String address;
        private String startTime;
        private String price;
        private String venueName;
        private String isRefund;
        private String status;
        private String isOver;
        private int getOrderType;
        private String body;
        private String attach;
        private String subject;
        private String totalFee;
        private String sOrderId;
        private String commitTime;
        private String num;
        private String teacher;
        private String goods_name;
        private String is_set;

        public String getTeacher() {
            return teacher;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getAttach() {
            return attach;
        }

        public String getNum() {
            return num;
        }

        public String getSubject() {
            return subject;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public String getsOrderId() {
            return sOrderId;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public String getPayType() {
            return payType;
        }

        public String getSignupId() {
            return signupId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleName() {
            return titleName;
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

        public String getVenueName() {
            return venueName;
        }

        public String getIsRefund() {
            return isRefund;
        }

        public String getStatus() {
            return status;
        }

        public String getIsOver() {
            return isOver;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getIs_set() {
            return is_set;
        }

        @Override
        public void parse(JSONObject jsonObject) {
            // Reads the error fields from the same element object first, so an item carries its
            // own code and message.
            super.parse(jsonObject);
            if (null != jsonObject) {
                orderType = jsonObject.optInt("order_type");
                // Keys map from snake_case to camelCase, for example "s_order_id" to sOrderId and
                // "total_fee" to totalFee. goods_name and is_set keep the key spelling.
                payType = jsonObject.optString("pay_type");
                signupId = jsonObject.optString("signup_id");
                title = jsonObject.optString("title");
                titleName = jsonObject.optString("title_name");
                address = jsonObject.optString("address");
                startTime = jsonObject.optString("start_time");
                price = jsonObject.optString("price");
                venueName = jsonObject.optString("venue_name");
                num = jsonObject.optString("num");
                isRefund = jsonObject.optString("is_refund");
                status = jsonObject.optString("status");
                isOver = jsonObject.optString("is_over");
                is_set = jsonObject.optString("is_set");
                body = jsonObject.optString("body");
                attach = jsonObject.optString("attach");
                subject = jsonObject.optString("subject");
                totalFee = jsonObject.optString("total_fee");
                sOrderId = jsonObject.optString("s_order_id");
                commitTime = jsonObject.optString("commit_time");
                teacher = jsonObject.optString("teacher");
                goods_name = jsonObject.optString("goods_name");
            }

        }

        @Override
        public String toString() {
            // num, goods_name and is_set are not printed.
            return "OrderAllNewItemEntity{" +
                    "orderType=" + orderType +
                    ", payType='" + payType + '\'' +
                    ", signupId='" + signupId + '\'' +
                    ", title='" + title + '\'' +
                    ", titleName='" + titleName + '\'' +
                    ", address='" + address + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", price='" + price + '\'' +
                    ", venueName='" + venueName + '\'' +
                    ", isRefund='" + isRefund + '\'' +
                    ", status='" + status + '\'' +
                    ", isOver='" + isOver + '\'' +
                    ", teacher='" + teacher + '\'' +
                    ", getOrderType=" + getOrderType +
                    ", body='" + body + '\'' +
                    ", attach='" + attach + '\'' +
                    ", subject='" + subject + '\'' +
                    ", totalFee='" + totalFee + '\'' +
                    ", sOrderId='" + sOrderId + '\'' +
                    ", commitTime='" + commitTime + '\'' +
                    '}';
        }
    }
}
