// Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update, an update service that is
// not rebuilt): an update check contacts nothing and reports "no update" (status 1) to the listener
// set at the time the report is delivered, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The status the callers read as "has no update". */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void forceUpdate(Context context) {
        // Callers set the listener right after starting the check, so the answer comes later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** There is never an update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
