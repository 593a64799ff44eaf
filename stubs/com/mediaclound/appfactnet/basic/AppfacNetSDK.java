// Stand-in for the vendor's AppfacNetSDK (no source or artifact here): init only keeps the
// application and the debug flag.
package com.mediaclound.appfactnet.basic;

import android.app.Application;

public class AppfacNetSDK {

    private static volatile Application application;
    private static volatile boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }
}
