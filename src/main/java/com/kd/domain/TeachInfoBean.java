/*
 * Carries a result code and one TrainEntity describing a user's sign-up and order state for a
 * training course. The entity holds the is_signuped flag, the order, safe and discount ids,
 * counts, price figures including the e_price set, pay type, order status and income, plus lists
 * of venues and shifts. Fields are public and each has a getter and setter, so both paths share
 * state. Every type here has a toString: the outer one delegates to TrainEntity's, which prints
 * its lists through the element toString methods, so one call gives a full readable dump. The
 * nested types are non-static inner classes bound to their enclosing instances.
 */
package com.kd.domain;

import java.util.List;

public class TeachInfoBean {

    public int error_code;

    /**
     * Null until set. In that case toString prints 'null' rather than failing.
     */
    public TrainEntity train;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setTrain(TrainEntity train) {
        this.train = train;
    }

    public int getError_code() {
        return error_code;
    }

    public TrainEntity getTrain() {
        return train;
    }

    @Override
    public String toString() {
        return "TeachInfoBean{" +
                "error_code=" + error_code +
                ", train=" + train +
                '}';
    }

    public class TrainEntity {
        /**
         * Every field is a string, including amount, price, num, signup_num, income_price and the
         * e_price figures, so any arithmetic must parse them first. Unset fields are null.
         */
        public String is_signuped;
        public String id;
        public String order_id;
        public String safe_id;
        public String safe_name;

        /**
         * venues and shift are null until assigned, and their setters store the given list by
         * reference.
         */
        public List<VenuesEntity> venues;

        public List<ShiftEntity> shift;
        public String amount;
        public String price;
        public String num;
        public String signup_num;
        public String discount_id;
        public String e_price;
        public String e_price_num;
        public String e_price_amount;
        public String pay_type;
        public String order_status;
        public String income_price;



        public void setIs_signuped(String is_signuped) {
            this.is_signuped = is_signuped;
        }

        /**
         * Lists the fields in a different order from their declaration but covers all eighteen.
         * shift and venues are rendered by List.toString, which calls the ShiftEntity or
         * VenuesEntity toString for each element.
         */
        @Override
        public String toString() {
            return "TrainEntity{" +
                    "is_signuped='" + is_signuped + '\'' +
                    ", amount='" + amount + '\'' +
                    ", num='" + num + '\'' +
                    ", shift=" + shift +
                    ", signup_num='" + signup_num + '\'' +
                    ", safe_name='" + safe_name + '\'' +
                    ", e_price_amount='" + e_price_amount + '\'' +
                    ", order_status='" + order_status + '\'' +
                    ", safe_id='" + safe_id + '\'' +
                    ", income_price='" + income_price + '\'' +
                    ", price='" + price + '\'' +
                    ", e_price_num='" + e_price_num + '\'' +
                    ", pay_type='" + pay_type + '\'' +
                    ", venues=" + venues +
                    ", id='" + id + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", e_price='" + e_price + '\'' +
                    ", discount_id='" + discount_id + '\'' +
                    '}';
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setShift(List<ShiftEntity> shift) {
            this.shift = shift;
        }

        public void setSignup_num(String signup_num) {
            this.signup_num = signup_num;
        }

        public void setSafe_name(String safe_name) {
            this.safe_name = safe_name;
        }

        public void setE_price_amount(String e_price_amount) {
            this.e_price_amount = e_price_amount;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setSafe_id(String safe_id) {
            this.safe_id = safe_id;
        }

        public void setIncome_price(String income_price) {
            this.income_price = income_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setE_price_num(String e_price_num) {
            this.e_price_num = e_price_num;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setVenues(List<VenuesEntity> venues) {
            this.venues = venues;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setE_price(String e_price) {
            this.e_price = e_price;
        }

        public void setDiscount_id(String discount_id) {
            this.discount_id = discount_id;
        }

        public String getIs_signuped() {
            return is_signuped;
        }

        public String getAmount() {
            return amount;
        }

        public String getNum() {
            return num;
        }

        public List<ShiftEntity> getShift() {
            return shift;
        }

        public String getSignup_num() {
            return signup_num;
        }

        public String getSafe_name() {
            return safe_name;
        }

        public String getE_price_amount() {
            return e_price_amount;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getSafe_id() {
            return safe_id;
        }

        public String getIncome_price() {
            return income_price;
        }

        public String getPrice() {
            return price;
        }

        public String getE_price_num() {
            return e_price_num;
        }

        public String getPay_type() {
            return pay_type;
        }

        public List<VenuesEntity> getVenues() {
            return venues;
        }

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getE_price() {
            return e_price;
        }

        public String getDiscount_id() {
            return discount_id;
        }

        public class VenuesEntity {
            public String venue_name;
            public String venue_id;

            /**
             * Prints both venue fields quoted. This is the text that appears for each element when
             * TrainEntity prints venues.
             */
            @Override
            public String toString() {
                return "VenuesEntity{" +
                        "venue_name='" + venue_name + '\'' +
                        ", venue_id='" + venue_id + '\'' +
                        '}';
            }

            public void setVenue_name(String venue_name) {
                this.venue_name = venue_name;
            }

            public void setVenue_id(String venue_id) {
                this.venue_id = venue_id;
            }

            public String getVenue_name() {
                return venue_name;
            }

            public String getVenue_id() {
                return venue_id;
            }
        }

        public class ShiftEntity {
            public String sname;
            public String sid;
            public List<String> times;

            /**
             * Prints the times list first, then sname and sid, so a shift with no times still
             * shows 'null' or '[]' at the start.
             */
            @Override
            public String toString() {
                return "ShiftEntity{" +
                        "times=" + times +
                        ", sname='" + sname + '\'' +
                        ", sid='" + sid + '\'' +
                        '}';
            }

            public void setSname(String sname) {
                this.sname = sname;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setTimes(List<String> times) {
                this.times = times;
            }

            public String getSname() {
                return sname;
            }

            public String getSid() {
                return sid;
            }

            public List<String> getTimes() {
                return times;
            }
        }
    }
}
