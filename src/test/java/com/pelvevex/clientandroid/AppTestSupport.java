package com.pelvevex.clientandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetor.net_controller_library.volley.VolleyUtils;

import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Starts the API stand-in server once and points the app at it (UrlMaker reads the system property
 * api.host when it loads, so this runs before MyApplication is created for the first test).
 */
public abstract class AppTestSupport {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start(0);
            System.setProperty("api.host", server.baseUrl());
        }
    }

    /**
     * The Volley queue is static and outlives the test's application: a reply still pending when
     * the last test ended would hold back later requests to the same URL.
     */
    @Before
    public void newRequestQueue() {
        VolleyUtils.requestQueue = null;
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for replies nobody waits on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All visible texts of a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
