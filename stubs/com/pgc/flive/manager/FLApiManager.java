// Stand-in for the live-video vendor SDK's API manager (com.pgc.flive, not served): the map column
// only creates it once; it keeps the application context.
package com.pgc.flive.manager;

import android.app.Application;

public class FLApiManager {

    private static FLApiManager instance;
    private final Application application;

    private FLApiManager(Application application) {
        this.application = application;
    }

    public static synchronized FLApiManager getInstance(Application application) {
        if (instance == null) {
            instance = new FLApiManager(application);
        }
        return instance;
    }
}
