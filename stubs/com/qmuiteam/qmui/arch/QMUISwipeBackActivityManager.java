// Stand-in for QMUI's arch module (com.qmuiteam:arch is not served; QMUI's main AAR is):
// the swipe-back manager only keeps the application here.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
