// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics, an analytics service
// that is not rebuilt): records nothing and sends nothing; there are no online parameters.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online parameters exist, so every key reads as empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
