/*
 * Declares constant permission-name strings, each built by prefixing a message permission name
 * with the application id that BuildConfig declares.
 */
package com.ixnevex.appfactory;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torvarex.wangjie.byx.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.torvarex.wangjie.byx.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.torvarex.wangjie.byx.permission.MIPUSH_RECEIVE";
  }
}
