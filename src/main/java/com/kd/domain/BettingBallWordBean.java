/*
 * Holds the comments of one match as Gson fills them from the reply; every value is a String.
 */
package com.kd.domain;

import java.util.List;

/**
 * Reply of com_bet/comments_list, read with Gson: the comments on one match.
 */
public class BettingBallWordBean {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Gson sets these by field name, so a renamed field no longer receives its JSON key.
     */
    public static class ListEntity {
        private String avatar;
        private String nickname;
        private String content;
        private String dateline;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
