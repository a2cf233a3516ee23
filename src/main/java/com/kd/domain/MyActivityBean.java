/*
 * Holds a Serializable list of ActivityBean entries, each with six text fields, a text status and
 * two int flags. toString on either class prints its contents.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

public class MyActivityBean implements Serializable {

    public List<ActivityBean> list;

    @Override
    public String toString() {
        return "MyActivityBean{" +
                "list=" + list +
                '}';
    }

    public class ActivityBean implements Serializable{
        public String activity_id;
        public String title;
        public String title_name;
        public String venue_name;
        public String address;
        public String start_time;

        @Override
        public String toString() {
            return "ActivityBean{" +
                    "activity_id='" + activity_id + '\'' +
                    ", title='" + title + '\'' +
                    ", title_name='" + title_name + '\'' +
                    ", venue_name='" + venue_name + '\'' +
                    ", address='" + address + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", status='" + status + '\'' +
                    ", is_cal_del=" + is_cal_del +
                    ", is_over=" + is_over +
                    '}';
        }

        /**
         * Declared after toString, which still prints them; is_cal_del and is_over are ints and
         * read as 0 when unset.
         */
        public String status;
        public int is_cal_del;
        public int is_over;
    }
}
