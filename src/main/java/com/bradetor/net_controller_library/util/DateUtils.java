package com.bradetor.net_controller_library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the "yyyy-MM-dd HH:mm:ss" text the server uses. Parsing accepts unpadded
 * parts such as "2024-3-5 9:5:00" and a missing seconds or time part; text that cannot be
 * parsed gives 0.
 */
public class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static long getMillis(String date) {
        return parse(date);
    }

    public static long getMillis(String date, String time) {
        return parse(date + " " + time);
    }

    public static long getMillis2(String dateTime) {
        return parse(dateTime);
    }

    /** The date daysFromToday days after today, as "yyyy-MM-dd". */
    public static String getDate(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return format("yyyy-MM-dd", c.getTime());
    }

    public static String getDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String getTodayDate() {
        return getDate(0);
    }

    public static int getHour(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }

    /** "周一" to "周日" for a "yyyy-MM-dd" date. */
    public static String getWeek(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(date));
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "2024-03-05 09:30:00" gives "2024-03-05 09:30"; unparsable text is returned as it is. */
    public static String formatDateTime(String dateTime) {
        long millis = parse(dateTime);
        if (millis == 0) {
            return dateTime == null ? "" : dateTime;
        }
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /**
     * A span on one day gives "2024-03-05 09:00-11:00"; otherwise both ends are written out,
     * joined by " 至 ".
     */
    public static String formatDateTime(String start, String end) {
        long s = parse(start);
        long e = parse(end);
        if (s != 0 && e != 0 && getDate(s).equals(getDate(e))) {
            return format("yyyy-MM-dd HH:mm", new Date(s)) + "-" + format("HH:mm", new Date(e));
        }
        return formatDateTime(start) + " 至 " + formatDateTime(end);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static long parse(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next, shorter pattern
            }
        }
        return 0;
    }
}
