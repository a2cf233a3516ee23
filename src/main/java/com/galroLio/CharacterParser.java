package com.galroLio;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin initials for grouping and sorting venue names. The first-level
 * characters of GB2312 are ordered by pinyin, so the position (qu * 100 + wei) of a character
 * tells its initial from the table below. Other characters (letters, digits, second-level
 * characters) are kept as they are.
 */
public class CharacterParser {

    /** Position of the first character of each initial; the last entry ends the first level. */
    private static final int[] CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249,
            5590 };
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin initial of each character in turn, e.g. "北京体育馆" gives "BJTYG".
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            sb.append(initial(chs.charAt(i)));
        }
        return sb.toString();
    }

    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) {
            return c;
        }
        int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length(); i++) {
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return INITIALS.charAt(i);
            }
        }
        return c;
    }
}
