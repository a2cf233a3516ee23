/*
 * Describes one teacher in detail. A login flag and result code wrap a teacher record with profile
 * text, follow and auth flags, student count, evaluation figures and a list of that teacher's
 * training courses. The three levels are nested non-static inner classes and all implement
 * Serializable, so serializing an inner object also writes the enclosing objects it is bound to.
 * Each level's toString delegates to the next, so printing the top object shows the whole tree.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

public class TrainDetailbena implements Serializable {


    /**
     * is_login and error_code are private with getters only, so this class never assigns them, and
     * both read 0 until set some other way.
     */
    private int is_login;
    private int error_code;
    /**
     * Refers to the nested TrainDetailbena.TeacherBean declared below, not
     * com.kd.domain.TeacherBean, because inside this class the member type shadows the top-level
     * one.
     */
    public TeacherBean teacher;


    public int getIs_login() {
        return is_login;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public int getError_code() {
        return error_code;
    }
    @Override
    public String toString() {
        return "TrainDetailbena{" +
                "error_code=" + error_code +
                ", is_login=" + is_login +
                ", teacher=" + teacher +
                '}';
    }

    public class TeacherBean implements Serializable {

        public String realname;
        public String avatar;
        public String sex;
        public String level;
        public String years;
        public String quality;
        /**
         * is_auth, is_follow, stu_num and the evaluation pair are private with getters only, while
         * the other profile fields are public. Only the public ones can be assigned from outside
         * through this type.
         */
        private String is_auth;
        private String is_follow;

        private String stu_num;

        public String success;


        public String show_image;

        /**
         * An int, so it reads 0 when never set, unlike the string fields around it, which read
         * null.
         */
        private int eval_num1;
        private String eval_num1_rate;


        /**
         * Null until assigned. In toString it appears through TrainBean's own toString for each
         * course.
         */
        public List<TrainBean> teacher_train;

        public String getRealname() {
            return realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getLevel() {
            return level;
        }

        public String getYears() {
            return years;
        }

        public String getQuality() {
            return quality;
        }

        public String getSuccess() {
            return success;
        }

        public String getShow_image() {
            return show_image;
        }

        public List<TrainBean> getTeacher_train() {
            return teacher_train;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public String getStu_num() {
            return stu_num;
        }

        public int getEval_num1() {
            return eval_num1;
        }

        public String getEval_num1_rate() {
            return eval_num1_rate;
        }

        @Override
        public String toString() {
            return "TeacherBean{" +
                    "realname='" + realname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", sex='" + sex + '\'' +
                    ", level='" + level + '\'' +
                    ", years='" + years + '\'' +
                    ", quality='" + quality + '\'' +
                    ", success='" + success + '\'' +
                    ", show_image='" + show_image + '\'' +
                    ", teacher_train=" + teacher_train +
                    ", is_auth='" + is_auth + '\'' +
                    ", is_follow='" + is_follow + '\'' +
                    ", stu_num='" + stu_num + '\'' +
                    ", eval_num1=" + eval_num1 +
                    ", eval_num1_rate='" + eval_num1_rate + '\'' +
                    '}';
        }

        public class TrainBean implements Serializable {


            /**
             * All course fields are public strings, including price and start_time, so callers
             * must parse them before numeric or date use.
             */
            public String id;
            public String title;
            public String type;
            public String level;
            public String price;
            public String start_time;
            public String addr;


            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getLevel() {
                return level;
            }

            public String getPrice() {
                return price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getAddr() {
                return addr;
            }

            @Override
            public String toString() {
                return "TrainBean{" +
                        "id='" + id + '\'' +
                        ", title='" + title + '\'' +
                        ", type='" + type + '\'' +
                        ", level='" + level + '\'' +
                        ", price='" + price + '\'' +
                        ", start_time='" + start_time + '\'' +
                        ", addr='" + addr + '\'' +
                        '}';
            }
        }
    }
}
