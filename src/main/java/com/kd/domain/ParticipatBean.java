/*
 * Holds an int error code and a list of inner ParticBean entries with public fields only;
 * order_type is an int and the rest are Strings.
 */
package com.kd.domain;

import java.util.List;

public class ParticipatBean {

    public int error_code;
    public List<ParticBean> list;

    public class ParticBean {

        public String venue_name;
        public String title;
        public String start_time;
        public String address;
        public String commit_time;
        public String price;
        public int order_type;
        public String signup_id;
        public String title_name;

    }
}
