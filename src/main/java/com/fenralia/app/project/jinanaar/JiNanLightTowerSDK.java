/*
 * Stores the Application given to init in a static field, which stays null until init runs.
 */
package com.fenralia.app.project.jinanaar;

import android.app.Application;

/**
 * 济南党建（灯塔）模块
 */
public class JiNanLightTowerSDK {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
