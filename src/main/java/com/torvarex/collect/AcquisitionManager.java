/*
 * Holds one eagerly created shared instance, returned by getInstance, which stores the Application
 * given to initialize.
 */
package com.torvarex.collect;

import android.app.Application;

/**
 * 采集模块
 */
public class AcquisitionManager {

    private static final AcquisitionManager instance = new AcquisitionManager();
    private Application application;

    public static AcquisitionManager getInstance() {
        return instance;
    }

    public void initialize(Application app) {
        application = app;
    }
}
