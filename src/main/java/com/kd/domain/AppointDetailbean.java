/*
 * Holds one response made of three values: a nested activity record, an int error code and an int
 * login flag. The activity record itself nests a list of sign-up entries. The classes only store
 * and return values, and no method validates, converts or derives anything, so every rule about
 * what a field means lives with the code that fills and reads it. Both nested classes are inner
 * rather than static, so an instance can only exist tied to an instance of the class around it.
 * Fields are public and also reachable through accessors.
 */
package com.kd.domain;

import java.util.List;

/**
 * A new instance starts with activity null and both int fields at 0, so a reader cannot tell an
 * explicit 0 from a value that was never set.
 */
public class AppointDetailbean {

    /**
     * Null until setActivity is called or the public field is assigned, so callers reading nested
     * values need a null check first.
     */
    public ActivityEntity activity;
    public int error_code;
    public int is_login;

    /**
     * Stores the given reference as it is, null included. A later call replaces it, and code still
     * holding the old reference keeps seeing the old object.
     */
    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    public int getError_code() {
        return error_code;
    }

    public int getIs_login() {
        return is_login;
    }

    /**
     * This is an inner class, not a static one. Creating it outside an AppointDetailbean method
     * needs an enclosing instance, as in outer.new ActivityEntity(), and each instance keeps a
     * hidden reference to that outer object. Most values are Strings, including times, counts,
     * flags, amounts and coordinates, so nothing here checks that they are numeric or well formed.
     */
    public class ActivityEntity {

        public String order_id;
        public String activity_id;
        public String activity_name;
        public String user_id;
        public String activity_type;
        public String introduce;
        public String start_time;
        public String end_time;
        public String address;
        /**
         * Stored as text rather than a boolean; deciding which strings count as set is left to the
         * caller.
         */
        public String is_signuped;
        public String sex;
        public String nickname;
        public String username;
        public String level;
        public String avatar;
        /**
         * signup_number is a String while signuped_number below is an int, so arithmetic across
         * the two needs Integer.parseInt first. For example, "10" parses to 10 and can then be set
         * against 7, but parseInt throws NumberFormatException on empty or non-numeric text.
         */
        public String signup_number;
        /**
         * A primitive int, so a missing value reads as 0, not null.
         */
        public int signuped_number;
        public String status;
        public String signup_end_time;
        public String signup_start_time;
        public String del_flag;
        /**
         * price, income_price, e_price and amount are Strings, so any arithmetic on them needs
         * parsing by the caller, which must handle null and malformed text.
         */
        public String price;
        public String equipment;
        public String way;
        public String income_price;
        public String discount;
        public String discount_id;
        public String venue_id;
        public String city_id;
        public String city_area_id;
        public String pay_type;
        /**
         * eval_num1 is an int while eval_num1_rate is a String, and neither is derived from the
         * other anywhere in this class.
         */
        public int eval_num1;
        public String eval_num1_rate;
        public String order_status;
        public String venue_name;
        public String e_return;
        public String f_sex;
        public String e_price;
        public String e_price_num;
        public String e_price_amount;
        public String amount;
        /**
         * Latitude and longitude are text, so turning them into numbers happens outside this
         * class. For example, Double.parseDouble("31.2") gives 31.2, but parseDouble throws on
         * null or non-numeric input.
         */
        public String latitude;
        public String longitude;
        /**
         * Null until set, so an unset list differs from an empty one and callers should check for
         * both.
         */
        public List<SignupedEntity> signuped;
        /**
         * The wildcard element type fixes nothing about what the list holds, so readers must cast
         * each element and the compiler cannot check those casts.
         */
        public List<?> comment_list;

        public void setVenue_name(String venue_name) {
            this.venue_name = venue_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setSignup_end_time(String signup_end_time) {
            this.signup_end_time = signup_end_time;
        }

        public void setEval_num1_rate(String eval_num1_rate) {
            this.eval_num1_rate = eval_num1_rate;
        }

        public void setF_sex(String f_sex) {
            this.f_sex = f_sex;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setCity_area_id(String city_area_id) {
            this.city_area_id = city_area_id;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setSignup_number(String signup_number) {
            this.signup_number = signup_number;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setIncome_price(String income_price) {
            this.income_price = income_price;
        }

        /**
         * Accepts a list of any element type and stores that same reference with no copy, so later
         * changes to the caller's list show through getComment_list.
         */
        public void setComment_list(List<?> comment_list) {
            this.comment_list = comment_list;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setE_return(String e_return) {
            this.e_return = e_return;
        }

        public void setVenue_id(String venue_id) {
            this.venue_id = venue_id;
        }

        public void setDiscount_id(String discount_id) {
            this.discount_id = discount_id;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setIs_signuped(String is_signuped) {
            this.is_signuped = is_signuped;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        /**
         * Stores the caller's list object itself, so adding or removing entries afterward through
         * either reference changes what getSignuped returns.
         */
        public void setSignuped(List<SignupedEntity> signuped) {
            this.signuped = signuped;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setSignuped_number(int signuped_number) {
            this.signuped_number = signuped_number;
        }

        public void setEval_num1(int eval_num1) {
            this.eval_num1 = eval_num1;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public void setE_price_amount(String e_price_amount) {
            this.e_price_amount = e_price_amount;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setE_price_num(String e_price_num) {
            this.e_price_num = e_price_num;
        }

        public void setSignup_start_time(String signup_start_time) {
            this.signup_start_time = signup_start_time;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setE_price(String e_price) {
            this.e_price = e_price;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getSignup_end_time() {
            return signup_end_time;
        }

        public String getEval_num1_rate() {
            return eval_num1_rate;
        }

        public String getF_sex() {
            return f_sex;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getCity_area_id() {
            return city_area_id;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSignup_number() {
            return signup_number;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getIncome_price() {
            return income_price;
        }

        /**
         * Returns the stored reference, which may be null, so callers get the live list rather
         * than a copy.
         */
        public List<?> getComment_list() {
            return comment_list;
        }

        public String getPrice() {
            return price;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getE_return() {
            return e_return;
        }

        public String getVenue_id() {
            return venue_id;
        }

        public String getDiscount_id() {
            return discount_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getIs_signuped() {
            return is_signuped;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddress() {
            return address;
        }

        public String getLevel() {
            return level;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSex() {
            return sex;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getEquipment() {
            return equipment;
        }

        public List<SignupedEntity> getSignuped() {
            return signuped;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSignuped_number() {
            return signuped_number;
        }

        public int getEval_num1() {
            return eval_num1;
        }

        public String getWay() {
            return way;
        }

        public String getE_price_amount() {
            return e_price_amount;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getE_price_num() {
            return e_price_num;
        }

        public String getSignup_start_time() {
            return signup_start_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getE_price() {
            return e_price;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Inner class of ActivityEntity, so each instance needs an enclosing ActivityEntity, which
         * in turn needs an AppointDetailbean; from outside it is created as activity.new
         * SignupedEntity(). Unlike the outer classes, its fields are private, so its accessors are
         * the only way in.
         */
        public class SignupedEntity {
            private String phone;
            private String user_id;
            private String nickname;
            private String avatar;

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPhone() {
                return phone;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
