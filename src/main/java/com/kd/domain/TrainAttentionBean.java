/*
 * Holds a result code, an error message and a list of followed teachers, each entry giving teacher
 * id, name, level, sex, auth flag and avatar.
 */
package com.kd.domain;

import java.util.List;

/*
训练营查看我的关注的教练
 */
public class TrainAttentionBean {
    /**
     * The three fields are private with getters only, so no method of this class assigns them.
     * Until they are set some other way, error_code reads 0 and the other two read null.
     */
    private int error_code;
    private String error_message;
    private List<Attention> follow_list;

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<Attention> getFollow_list() {
        return follow_list;
    }

    @Override
    public String toString() {
        return "TrainAttentionBean{" +
                "error_code=" + error_code +
                ", error_message='" + error_message + '\'' +
                ", follow_list=" + follow_list +
                '}';
    }

    public class Attention {
        /**
         * Entry fields are public and also have getters, so they can be written directly and read
         * either way.
         */
        public String teacher_id;
        public String realname;
        public String level;
        public String sex;
        public String is_auth;
        public String avatar;

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getRealname() {
            return realname;
        }

        public String getLevel() {
            return level;
        }

        public String getSex() {
            return sex;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Prints all six fields in single quotes. The follow_list part of the outer toString is
         * made of these strings.
         */
        @Override
        public String toString() {
            return "Attention{" +
                    "teacher_id='" + teacher_id + '\'' +
                    ", realname='" + realname + '\'' +
                    ", level='" + level + '\'' +
                    ", sex='" + sex + '\'' +
                    ", is_auth='" + is_auth + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
