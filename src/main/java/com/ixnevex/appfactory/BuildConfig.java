package com.ixnevex.appfactory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvarex.wangjie.byx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appfactory";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.2";
    public static final Boolean IsRelease = true;
}
