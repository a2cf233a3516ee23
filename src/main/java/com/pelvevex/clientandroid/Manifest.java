/*
 * Defines the app's custom push-message permission name as a constant.
 */
package com.pelvevex.clientandroid;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pelvevex.clientandroid.permission.JPUSH_MESSAGE";
    }
}
