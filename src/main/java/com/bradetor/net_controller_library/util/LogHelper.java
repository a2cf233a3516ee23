/*
 * Routes library logging through one switch: each call writes to android.util.Log only when
 * BuildConfig.LOG_DEBUG is set, and print uses the fixed tag.
 */
package com.bradetor.net_controller_library.util;

import android.util.Log;

import com.pelvevex.clientandroid.BuildConfig;

/**
 * Thin wrapper over android.util.Log. Nothing is written unless BuildConfig.LOG_DEBUG is true.
 */
public class LogHelper {

    private static final String TAG = "net_controller";

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
