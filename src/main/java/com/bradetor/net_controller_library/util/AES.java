package com.bradetor.net_controller_library.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes passwords the way the API takes them: AES/ECB/PKCS5Padding with a fixed 128-bit key,
 * output in Base64 without line breaks. The same text always gives the same result, so the
 * server can store and compare it as it is.
 */
public class AES {

    private static final byte[] KEY = "netCtrlLibAesKey".getBytes();

    public static String encrypt(String content) {
        if (content == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
