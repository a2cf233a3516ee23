// Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils, not rebuilt): writes
// to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
