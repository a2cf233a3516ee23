package com.pelvevex.clientandroid;

/**
 * MyApplication as the tests start it. Robolectric calls onTerminate() after every test, and
 * MyApplication's ends the JVM with System.exit (a real device never calls it but through the
 * app's own exit paths), so here it only records the call.
 */
public class TestMyApplication extends MyApplication {
    public static boolean terminated;

    @Override
    public void onTerminate() {
        terminated = true;
    }
}
