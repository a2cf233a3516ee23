/*
 * Holds a wish-comment list response: an int status code plus a list of ListEntity rows, each a
 * wish with its id, image, theme, content, author nickname and comment count. Fields are public
 * and are mirrored by plain getters and setters with no checks.
 */
package com.kd.domain;

import java.util.List;

public class WishCommentBean {
    public int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Null until set; the getter returns this same list reference rather than a copy.
     */
    public List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so rows are created from a WishCommentBean instance; comments_num is
     * a String and must be parsed before any arithmetic.
     */
    public class ListEntity {
        public String wid;
        public String wish_image;
        public String wish_theme;
        public String wish_content;
        public String nickname;
        public String comments_num;

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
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

        public String getWish_content() {
            return wish_content;
        }

        public void setWish_content(String wish_content) {
            this.wish_content = wish_content;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getComments_num() {
            return comments_num;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }
    }
}
