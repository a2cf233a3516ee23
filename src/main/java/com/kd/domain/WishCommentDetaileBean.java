/*
 * Holds Gson's reading of a wish's comments as a two-level tree: each comment carries its replies
 * in reply_list. Field names serve as the JSON keys, underscores included, and every value, ids
 * and ranks too, arrives as a String.
 */
package com.kd.domain;

import java.util.List;

/**
 * Reply of wish/wish_comments_list, read with Gson: the comments on one wish, each with its
 * replies.
 */
public class WishCommentDetaileBean {
    /**
     * Null when the reply has no "list" key, since Gson leaves absent fields unset.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String cid;
        private String uid;
        private String avatar;
        private String nickname;
        private String dateline;
        private String content;
        /**
         * Text, so compare it only after parsing it to a number.
         */
        private String active_rank;
        /**
         * Null when the comment has no reply_list key; each reply's cid equals this comment's cid.
         */
        private List<ReplyEntity> reply_list;

        public String getCid() {
            return cid;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDateline() {
            return dateline;
        }

        public String getContent() {
            return content;
        }

        public String getActive_rank() {
            return active_rank;
        }

        public List<ReplyEntity> getReply_list() {
            return reply_list;
        }

        /**
         * A reply: nickname answers cnickname; rid is the reply's own id, cid its comment's.
         */
        public static class ReplyEntity {
            private String cid;
            private String rid;
            private String uid;
            private String nickname;
            private String cnickname;
            private String content;

            public String getCid() {
                return cid;
            }

            public String getRid() {
                return rid;
            }

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCnickname() {
                return cnickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
