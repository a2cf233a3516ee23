/*
 * Pairs a result code with a list of Teacher entries, each holding id, sex, auth flag, level,
 * name, avatar and an evaluation count with its rate.
 */
package com.kd.domain;

import java.util.List;

public class TeacherBean {

    public int error_code;

    /**
     * Null until assigned. When it is set, toString prints each entry through Teacher's own
     * toString.
     */
    public List<Teacher> teacher_list;

    @Override
    public String toString() {
        return "TeacherBean{" +
                "error_code=" + error_code +
                ", teacher_list=" + teacher_list +
                '}';
    }

    public class Teacher {
        public String user_id;
        public String sex;
        public String is_auth;
        public String level;
        public String realname;
        public String avatar;
        /**
         * This is the only int field, so when unset it reads 0 rather than null; the rate beside
         * it stays text.
         */
        public int eval_num1;
        public String eval_num1_rate;

        @Override
        public String toString() {
            return "Teacher{" +
                    "user_id='" + user_id + '\'' +
                    ", sex='" + sex + '\'' +
                    ", is_auth='" + is_auth + '\'' +
                    ", level='" + level + '\'' +
                    ", realname='" + realname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", eval_num1=" + eval_num1 +
                    ", eval_num1_rate='" + eval_num1_rate + '\'' +
                    '}';
        }
    }
}
