/*
 * Holds a result code plus two lists of the same entry type, wish_list and support_list, where
 * each entry carries a wish's text, money figures, deadline, image, owner, address, type and
 * status as plain strings. Every field is public and also has a getter and setter, so reads and
 * writes through either path touch the same state. Wish_listEntity is a non-static inner class, so
 * each entry is bound to an enclosing Rel_Sup_ListBean instance and can only be created through
 * one.
 */
package com.kd.domain;

import java.util.List;

public class Rel_Sup_ListBean {


    /**
     * Reads 0 when never assigned; the class itself gives no meaning to any value.
     */
    public int error_code;

    /**
     * Null until assigned. It shares its element type with support_list, so entries can be moved
     * between the two lists without conversion.
     */
    public List<Wish_listEntity> wish_list;

    public List<Wish_listEntity> getSupport_list() {
        return support_list;
    }

    public void setSupport_list(List<Wish_listEntity> support_list) {
        this.support_list = support_list;
    }

   /**
    * Stored by reference: the setter keeps the list it is given, so later changes to that list
    * show through getSupport_list and the public field alike.
    */
   public List<Wish_listEntity> support_list;


    /**
     * Builds its text from error_code and wish_list only. Each entry prints through Object's
     * default toString, since Wish_listEntity defines none, so the output shows class name and
     * hash rather than field values.
     */
    @Override
    public String toString() {
        return "Rel_Sup_ListBean{" +
                "error_code=" + error_code +
                ", wish_list=" + wish_list +
                '}';
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<Wish_listEntity> getWish_list() {
        return wish_list;
    }

    public void setWish_list(List<Wish_listEntity> wish_list) {
        this.wish_list = wish_list;
    }

    //我关注的心愿实体类
    public class Wish_listEntity {
        /**
         * Every field is a String, including raise_money, target_money, rate, end_time and
         * have_person, so callers must parse them before comparing or doing arithmetic. Any field
         * left unset is null.
         */
        public String wid;
        public String wish_theme;
        public String wish_content;
        public String back_way;
        public String raise_money;
        public String end_time;
        public String target_money;
        public String wish_image;
        public String rate;
        public String have_person;
        public String nickname;
        public String address;
        public String type;
        public String raise_status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWish_theme() {
            return wish_theme;
        }

        public void setWish_theme(String wish_theme) {
            this.wish_theme = wish_theme;
        }

        public String getBack_way() {
            return back_way;
        }

        public void setBack_way(String back_way) {
            this.back_way = back_way;
        }

        public String getRaise_money() {
            return raise_money;
        }

        public void setRaise_money(String raise_money) {
            this.raise_money = raise_money;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTarget_money() {
            return target_money;
        }

        public void setTarget_money(String target_money) {
            this.target_money = target_money;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getWish_content() {
            return wish_content;
        }

        public void setWish_content(String wish_content) {
            this.wish_content = wish_content;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getWish_image() {
            return wish_image;
        }

        public void setWish_image(String wish_image) {
            this.wish_image = wish_image;
        }

        public String getHave_person() {
            return have_person;
        }

        public void setHave_person(String have_person) {
            this.have_person = have_person;
        }

        public String getRaise_status() {
            return raise_status;
        }

        public void setRaise_status(String raise_status) {
            this.raise_status = raise_status;
        }
    }
}
