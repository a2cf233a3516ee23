/*
 * Holds a venue-detail response: a status code, an is_login int, a cdateline string, a list of
 * strings named evalist and one VenueEntity with the venue's name, contact, location, hours, price
 * and service text and a list of courts. Unlike the other beans here, all fields are private and
 * are reached only through setters and getters, which store and return values as given. Latitude
 * and longitude are strings, so map code must parse them before use. The nested classes are
 * non-static inner classes tied to their enclosing instances.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

public class venueDetailbean implements Serializable {
    private VenueEntity venue;
    private List<String> evalist;
    private String cdateline;
    /**
     * Both ints read 0 when not set, which cannot be told apart from a real value of 0.
     */
    private int error_code;
    private int is_login;

    public void setVenue(VenueEntity venue) {
        this.venue = venue;
    }

    public void setEvalist(List<String> evalist) {
        this.evalist = evalist;
    }

    public void setCdateline(String cdateline) {
        this.cdateline = cdateline;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public VenueEntity getVenue() {
        return venue;
    }

    /**
     * Returns the stored list reference, or null if it was never set; edits made through it change
     * this bean.
     */
    public List<String> getEvalist() {
        return evalist;
    }

    public String getCdateline() {
        return cdateline;
    }

    public int getError_code() {
        return error_code;
    }

    public int getIs_login() {
        return is_login;
    }

    /**
     * Inner class: instances are created from a venueDetailbean, and Court_listEntity instances
     * inside it are created from a VenueEntity in turn.
     */
    public class VenueEntity {
        private String area;
        private String venue_name;
        private String phone_no;
        private String address;
        /**
         * Stored as a String, like longitude; a value such as "31.23" must go through
         * Double.parseDouble, which throws NumberFormatException on empty or non-numeric text and
         * NullPointerException on null.
         */
        private String latitude;
        private String end_time;
        /**
         * The only int in the venue record, so it reads 0 when unset.
         */
        private int follow;
        /**
         * Null until set; the setter and getter pass the list reference through without copying.
         */
        private List<Court_listEntity> court_list;
        /**
         * price_detail and service are free text kept as given; no structure is parsed out of them
         * here.
         */
        private String price_detail;
        private String start_time;
        private String hot_flag;
        private String venue_type;
        private String service;
        private String cover_image;
        private String mark;
        private String venue_id;
        private String longitude;
        private String status;

        public void setArea(String area) {
            this.area = area;
        }

        public void setVenue_name(String venue_name) {
            this.venue_name = venue_name;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setCourt_list(List<Court_listEntity> court_list) {
            this.court_list = court_list;
        }

        public void setPrice_detail(String price_detail) {
            this.price_detail = price_detail;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setHot_flag(String hot_flag) {
            this.hot_flag = hot_flag;
        }

        public void setVenue_type(String venue_type) {
            this.venue_type = venue_type;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setVenue_id(String venue_id) {
            this.venue_id = venue_id;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getArea() {
            return area;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getFollow() {
            return follow;
        }

        public List<Court_listEntity> getCourt_list() {
            return court_list;
        }

        public String getPrice_detail() {
            return price_detail;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getHot_flag() {
            return hot_flag;
        }

        public String getVenue_type() {
            return venue_type;
        }

        public String getService() {
            return service;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getMark() {
            return mark;
        }

        public String getVenue_id() {
            return venue_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Holds one court's id and name, both Strings; it defines no equals or toString, so two
         * entries with the same court_id are still unequal under equals.
         */
        public class Court_listEntity {
            private String court_id;
            private String court_name;

            public void setCourt_id(String court_id) {
                this.court_id = court_id;
            }

            public void setCourt_name(String court_name) {
                this.court_name = court_name;
            }

            public String getCourt_id() {
                return court_id;
            }

            public String getCourt_name() {
                return court_name;
            }
        }
    }
}
