/*
 * Holds the wish home-page response: a status code, an is_have flag, fields for the first-ranked
 * user, totals for raised wishes, replies, comments and wishes, a position, a nickname and a list
 * of wish rows. Fields are public, and their getters and setters read and write them directly.
 * Both ints default to 0 when unset, and every total is a String. Each ListEntity row carries a
 * wish's target and raised amounts, status fields and delivery address, and some of its fields can
 * be reached through two differently named accessors.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

public class WishHomeBean{
    public int error_code;
    /**
     * An int flag that reads 0 when never set; its getter and setter sit apart, among other
     * members.
     */
    public int is_have;
    public String top_avatar;
    public String active_rank;

    /**
     * Totals such as wish_raise_total, reply_total and comments_total are Strings, so summing or
     * comparing them needs parsing first.
     */
    public String wish_raise_total;

    public String reply_total;
    public String position;
    public String getReply_total() {
        return reply_total;
    }

    public void setReply_total(String reply_total) {
        this.reply_total = reply_total;
    }


    //top_nickname   当前第一名昵称

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String top_nickname;
    public int getIs_have() {
        return is_have;
    }

    public String getTop_nickname() {
        return top_nickname;
    }

    public void setTop_nickname(String top_nickname) {
        this.top_nickname = top_nickname;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public String getTop_avatar() {
        return top_avatar;
    }

    public void setTop_avatar(String top_avatar) {
        this.top_avatar = top_avatar;
    }

    public String getActive_rank() {
        return active_rank;
    }

    public void setActive_rank(String active_rank) {
        this.active_rank = active_rank;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    //评论总数
    public String comments_total;

    //昵称
    public String nickname;

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWish_raise_total() {
        return wish_raise_total;
    }

    public void setWish_raise_total(String wish_raise_total) {
        this.wish_raise_total = wish_raise_total;
    }

    /**
     * Reads wish_total, which is declared below its accessors; Java allows this, and because the
     * field has no initializer, where it is declared makes no difference.
     */
    public String getWish_total() {
        return wish_total;
    }

    public void setWish_total(String wish_total) {
        this.wish_total = wish_total;
    }

    //愿望活动总数
    public String wish_total;

    public List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Serializable inner class; each row is bound to the WishHomeBean instance it was created
     * from.
     */
    public class ListEntity implements Serializable {
        //愿望ID
        public String wid;
        //愿望图片
        public String wish_image;
        //愿望主题
        public String wish_theme;
        //愿望内容
        public String wish_content;
        //目标金额
        public String target_money;
        //返还方式
        public String back_way;

        public String nickname;

        public String getTarget_money() {
            return target_money;
        }

        public void setTarget_money(String target_money) {
            this.target_money = target_money;
        }

        public String getBack_way() {
            return back_way;
        }

        public void setBack_way(String back_way) {
            this.back_way = back_way;
        }

        /**
         * One of two setters for wish_content; setWish_conten further down writes the same field,
         * so either name sets it.
         */
        public void setWish_content(String wish_content) {
            this.wish_content = wish_content;
        }

        public String type;
        //收货地址
        public String address;

        /**
         * have_person, raise_money and raise_status are raw strings with no checks; a progress
         * figure such as 50 raised of a 200 target, giving 25%, needs raise_money and target_money
         * both parsed.
         */
        public String have_person;

        public String raise_money;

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

        public String getHave_person() {
            return have_person;
        }

        public void setHave_person(String have_person) {
            this.have_person = have_person;
        }

        /**
         * Reads the back_way field, so there is no separate is_back value; setIs_back and
         * setBack_way overwrite each other.
         */
        public String getIs_back() {
            return back_way;
        }

        public void setIs_back(String is_back) {
            this.back_way = is_back;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRaise_money() {
            return raise_money;
        }

        public void setRaise_money(String raise_money) {
            this.raise_money = raise_money;
        }

        public String getRaise_status() {
            return raise_status;
        }

        public void setRaise_status(String raise_status) {
            this.raise_status = raise_status;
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

        /**
         * Writes the same field as setWish_content: setWish_conten("a") followed by
         * getWish_content() returns "a".
         */
        public void setWish_conten(String wish_conten) {
            this.wish_content = wish_conten;
        }

        public String getWish_image() {
            return wish_image;
        }

        public void setWish_image(String wish_image) {
            this.wish_image = wish_image;
        }

        public String getWish_theme() {
            return wish_theme;
        }

        public void setWish_theme(String wish_theme) {
            this.wish_theme = wish_theme;
        }
    }
}
