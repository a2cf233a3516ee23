/*
 * Holds an int error code and a list of ConfirmEntity entries, each with id, confirm flag, back
 * content, back image, phone and nickname as text. The accessors for the list are named getList
 * and setList even though the field is confirm_info.
 */
package com.kd.domain;

import java.util.List;

public class CounGoogsBean {

    public int error_code;
    public List<ConfirmEntity> confirm_info;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Returns confirm_info itself, which may be null. There is no getConfirm_info, so
     * accessor-based readers reach the field only under this name.
     */
    public List<ConfirmEntity> getList() {
        return confirm_info;
    }

    public void setList(List<ConfirmEntity> list) {
        confirm_info = list;
    }

    public class ConfirmEntity {

        public String id;
        public String is_confirm;
        public String back_content;
        public String back_image;
        public String wish_phone;

        public String getWish_phone() {
            return wish_phone;
        }

        public void setWish_phone(String wish_phone) {
            this.wish_phone = wish_phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Declared after its accessors; declaration order does not matter to Java, and this is an
         * ordinary public instance field like the others.
         */
        public String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(String is_confirm) {
            this.is_confirm = is_confirm;
        }

        public String getBack_content() {
            return back_content;
        }

        public void setBack_content(String back_content) {
            this.back_content = back_content;
        }

        public String getBack_image() {
            return back_image;
        }

        public void setBack_image(String back_image) {
            this.back_image = back_image;
        }
    }
}
