/*
 * Holds a follow-list response: an error code, an error message and a list of Attention entries,
 * each entry carrying five text fields. The outer fields are private, with getters and no setters,
 * so nothing shown here assigns them, while the entry fields are public. Both classes print their
 * contents through toString.
 */
package com.kd.domain;

import java.util.List;

public class AttentionBean {

    private int error_code;
    private String error_message;
    private List<Attention> follow_list;

    public String getError_message() {
        return error_message;
    }

    public List<Attention> getFollow_list() {
        return follow_list;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Builds the text from the list's own toString, so it prints each entry through
     * Attention.toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "AttentionBean{" +
                "error_code=" + error_code +
                ", error_message='" + error_message + '\'' +
                ", follow_list=" + follow_list +
                '}';
    }

    public class Attention {

        public String venue_id;
        public String venue_name;
        public String cover_image;
        public String low_price;
        public String venue_type;

        public String getVenue_type() {
            return venue_type;
        }

        public String getLow_price() {
            return low_price;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getVenue_id() {
            return venue_id;
        }


        @Override
        public String toString() {
            return "Attention{" +
                    "venue_id='" + venue_id + '\'' +
                    ", venue_name='" + venue_name + '\'' +
                    ", cover_image='" + cover_image + '\'' +
                    ", low_price='" + low_price + '\'' +
                    ", venue_type='" + venue_type + '\'' +
                    '}';
        }
    }
}
