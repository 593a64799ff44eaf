// Stand-in for the Baidu map SDK initializer (not served): maps are not rebuilt, so init only
// keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
