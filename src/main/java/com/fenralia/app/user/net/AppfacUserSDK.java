/*
 * Static settings for the user module: the application and debug flag set by init, and read and
 * connect timeouts in seconds, both 10 by default.
 */
package com.fenralia.app.user.net;

import android.app.Application;

/**
 * 用户模块网络设置
 */
public class AppfacUserSDK {

    public static Application application;
    public static int ReadTimeOut = 10;
    public static int ConnectTimeOut = 10;
    public static boolean isDebug;

    public static void init(Application app, boolean debug) {
        application = app;
        isDebug = debug;
    }
}
