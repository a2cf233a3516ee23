/*
 * Holds an int error code and a list of venue entries, each with seven text fields. The entry type
 * is an inner class whose toString prints all seven fields in declaration order, and nothing else
 * is computed.
 */
package com.kd.domain;

import java.util.List;

public class BookingBean {

    public int error_code;
    public List<BookBean> list;

    public class BookBean {

        public String venue_id;
        public String venue_type;
        public String venue_name;
        public String venue_type_name;
        public String cover_image;
        public String low_price;
        public String address;

        @Override
        public String toString() {
            return "BookBean{" +
                    "venue_id='" + venue_id + '\'' +
                    ", venue_type='" + venue_type + '\'' +
                    ", venue_name='" + venue_name + '\'' +
                    ", venue_type_name='" + venue_type_name + '\'' +
                    ", cover_image='" + cover_image + '\'' +
                    ", low_price='" + low_price + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }
}
