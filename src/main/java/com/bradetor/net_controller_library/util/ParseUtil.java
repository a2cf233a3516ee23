package com.bradetor.net_controller_library.util;

/**
 * Lenient number parsing: null, empty or malformed text gives 0.
 */
public class ParseUtil {

    /**
     * "12" gives 12, and a decimal such as "12.0" is cut to 12.
     */
    public static int stoi(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return (int) stod(s);
        }
    }

    public static double stod(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
