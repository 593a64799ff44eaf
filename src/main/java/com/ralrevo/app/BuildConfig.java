package com.ralrevo.app;

public final class BuildConfig {
    public static final Boolean IsRelease = true;
    public static final int VERSION_CODE =  2818;
    public static final String VERSION_NAME =  "1.2.7";
    public static final String FLAVOR = "appfactory";
    public static final String BUILD_TYPE = "release";
    /**
     * package name
     */
    public static final String APPLICATION_ID = "com.torvarex.wangjie.byx";
    public static final boolean DEBUG = false;
}
