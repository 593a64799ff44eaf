/*
 * Holds the Application passed to init in a static field; it is null until init runs.
 */
package com.fenralia.app.sb.sbplayer.sbdanghong;

import android.app.Application;

/**
 * 党红播放模块
 */
public class SBDangHongInit {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
