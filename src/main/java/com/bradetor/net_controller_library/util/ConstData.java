package com.bradetor.net_controller_library.util;

/**
 * Shared keys and tables. UserInfo holds the server's field names for the user profile; they
 * double as the preference keys the values are kept under (indices 11 to 14 are local only).
 */
public class ConstData {

    public static final String[] UserInfo = {
            "user_id",          // 0  user id
            "nickname",         // 1  nickname
            "avatar",           // 2  avatar path without scheme
            "realname",         // 3  real name
            "sex",              // 4  sex
            "birthday",         // 5  birthday
            "id_card",          // 6  ID-card number
            "city",             // 7  profile city
            "area",             // 8  district
            "sentence",         // 9  personal signature
            "username",         // 10 login name (mobile number)
            "password",         // 11 plain password for silent re-login (local)
            "city_name",        // 12 chosen city name (local)
            "ball_type",        // 13 chosen sport type id (local)
            "city_id",          // 14 chosen city id (local)
            "credit",           // 15 e-bean balance
            "level",            // 16 level
            "ball_age",         // 17 years playing
            "like_type",        // 18 favourite sport type id
            "is_auth",          // 19 real-name status: "1" verified, "3" pending
            "discount_num",     // 20 coupon count
            "money",            // 21 cash balance
            "height",           // 22 height
            "weight",           // 23 weight
            "email",            // 24 email
            "job",              // 25 job
            "qq",               // 26 qq (not read by the app)
            "company",          // 27 company name
            "company_address",  // 28 company address
            "certificate",      // 29 certificate name
            "good_rate"         // 30 rate of good ratings
    };

    /** Sport names by type id. */
    public static final String[] VENUE_TYPE = {"网球", "羽毛球", "足球", "篮球"};

    /** Order kinds: venue, competition, activity, PK, coaching. */
    public static final int[] TYPE_OF_ORDER = {0, 1, 2, 3, 4};

    /** Order status posted as "status": cancelled, waiting for payment, paid. */
    public static final String[] ORDERED_STATUS = {"0", "1", "2"};

    /** Preference keys of the company info: id, name, address, web, email, qq, tel, phone. */
    public static final String[] CACHE_COMPANY_INFO = {"company_info_id", "company_info_name",
            "company_info_address", "company_info_web", "company_info_email", "company_info_qq",
            "company_info_tel", "company_info_phone"};

    /**
     * Preference keys of the cache expiry times (ms): venue list, activity list, ball types,
     * venue detail, city list.
     */
    public static final String[] CACHE_DATE_INFO = {"cache_date_venue_list",
            "cache_date_activity_list", "cache_date_ball_type", "cache_date_venue_detail",
            "cache_date_city_list"};

    /**
     * Court slot states: 0 free, 1 free (also set when the user unpicks a slot), 2 picked by the
     * user (set locally, never sent by the server), 3 booked, 4 closed, 5 held (drawn as taken,
     * can still be picked).
     */
    public static final String[] COURT_STATUS = {"0", "1", "2", "3", "4", "5"};

    /** Preference key of the "new message" flag. */
    public static final String[] HAS_NEW_MESSAGE = {"has_new_message"};

    /** Preference key of the newest push dateline seen. */
    public static final String[] MESSAGE_LAST_PUSH_DATE = {"message_last_push_date"};
}
