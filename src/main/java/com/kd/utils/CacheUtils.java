/*
 * Reads and writes strings in one private SharedPreferences file named "config", shared by every
 * caller; each call looks the file up again from the given Context.
 */
package com.kd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept across starts in the "config" SharedPreferences file.
 */
public class CacheUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // getString sees the value, but no failure is reported.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue comes back when the key was never stored.
        return getPreferences(context).getString(key, defValue);
    }
}
