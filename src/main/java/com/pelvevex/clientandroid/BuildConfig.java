package com.pelvevex.clientandroid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelvevex.clientandroid";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pelvevex";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "3.8.0";
    public static final boolean LOG_DEBUG = false;
}
