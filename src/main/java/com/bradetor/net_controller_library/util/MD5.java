/*
 * Hashes text as UTF-8 with MD5 and writes the 16 digest bytes as 32 lower-case hex characters.
 */
package com.bradetor.net_controller_library.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex characters.
 */
public class MD5 {

    public static String MD5Encode(String origin) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf makes a null argument hash as the four-letter text "null".
            byte[] digest = md.digest(String.valueOf(origin).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" and 10 as
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both exceptions need MD5 or UTF-8 to be missing, and every Java platform must
            // provide both, so they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
