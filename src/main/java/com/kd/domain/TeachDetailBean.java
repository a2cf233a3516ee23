/*
 * Describes one training course in detail. A result code wraps a TrainEntity whose text fields
 * cover title, image, level, crowd, hours, prices and a learning flag, and whose three lists give
 * the shifts with their time strings, the teachers and the venues. All types expose public fields
 * together with matching getters and setters, so either path reads and writes the same state. The
 * nested types are non-static inner classes, so a ShiftEntity, TeachersEntity or VenuesEntity can
 * only be created through a TrainEntity, which in turn needs a TeachDetailBean. None of these
 * types defines toString, so printing any of them shows only class name and hash.
 */
package com.kd.domain;

import java.util.List;

public class TeachDetailBean {

    public int error_code;

    /**
     * Null until set. getTrain returns the reference as is, so callers should check it before
     * reading course fields.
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

    public class TrainEntity {
        /**
         * is_learn, num, hour, t_hour, price and t_price are all text, so any numeric use needs
         * parsing by the caller. Any field that was never set is null.
         */
        public String is_learn;
        public String image;
        public String crowd;
        public String level;
        public String num;
        public String title;
        public String t_price;
        public String t_hour;
        public String hour;
        public String price;
        public String id;
        public String info;

        /**
         * The three lists are null until assigned and are stored by reference, so changes made to
         * a list after passing it to a setter are visible through the getter.
         */
        public List<ShiftEntity> shift;

        public List<TeachersEntity> teachers;

        public List<VenuesEntity> venues;

        public void setImage(String image) {
            this.image = image;
        }

        public void setCrowd(String crowd) {
            this.crowd = crowd;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setShift(List<ShiftEntity> shift) {
            this.shift = shift;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setT_price(String t_price) {
            this.t_price = t_price;
        }

        public void setT_hour(String t_hour) {
            this.t_hour = t_hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTeachers(List<TeachersEntity> teachers) {
            this.teachers = teachers;
        }

        public void setVenues(List<VenuesEntity> venues) {
            this.venues = venues;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setIs_learn(String is_learn) {
            this.is_learn = is_learn;
        }

        public String getIs_learn() {
            return is_learn;
        }

        public String getImage() {
            return image;
        }

        public String getCrowd() {
            return crowd;
        }

        public String getLevel() {
            return level;
        }

        public String getNum() {
            return num;
        }

        public List<ShiftEntity> getShift() {
            return shift;
        }

        public String getTitle() {
            return title;
        }

        public String getT_price() {
            return t_price;
        }

        public String getT_hour() {
            return t_hour;
        }

        public String getHour() {
            return hour;
        }

        public String getPrice() {
            return price;
        }

        public List<TeachersEntity> getTeachers() {
            return teachers;
        }

        public List<VenuesEntity> getVenues() {
            return venues;
        }

        public String getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public class ShiftEntity {
            public String sname;
            public String sid;
            /**
             * Each shift carries its own list of time strings, kept exactly as given, with no
             * ordering or format imposed here.
             */
            public List<String> times;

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

        public class TeachersEntity {
            /**
             * eval_num1 is a String here, while the top-level TeacherBean.Teacher holds it as an
             * int. Code moving values between the two must convert.
             */
            public String eval_num1;
            public String eval_num1_rate;
            public String user_id;
            public String sex;
            public String is_auth;
            public String level;
            public String realname;
            public String avatar;

            public void setLevel(String level) {
                this.level = level;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setIs_auth(String is_auth) {
                this.is_auth = is_auth;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getEval_num1() {
                return eval_num1;
            }

            public void setEval_num1(String eval_num1) {
                this.eval_num1 = eval_num1;
            }

            public String getEval_num1_rate() {
                return eval_num1_rate;
            }

            public void setEval_num1_rate(String eval_num1_rate) {
                this.eval_num1_rate = eval_num1_rate;
            }

            public String getLevel() {
                return level;
            }

            public String getUser_id() {
                return user_id;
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

            public String getRealname() {
                return realname;
            }
        }

        public class VenuesEntity {
            /**
             * This venue name and id pair is also declared inside TeachInfoBean.TrainEntity. The
             * two are distinct types and cannot be assigned to each other.
             */
            public String venue_name;
            public String venue_id;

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
    }
}
