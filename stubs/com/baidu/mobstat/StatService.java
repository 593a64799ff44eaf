// Stand-in for Baidu mobile statistics (not served): analytics are not rebuilt, so this keeps
// the settings in memory and logs the start.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    private static volatile boolean debugOn;
    private static volatile String appKey;
    private static volatile String appChannel;
    private static volatile Context appContext;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void start(Context context) {
        appContext = context.getApplicationContext();
        Log.d(TAG, "start key=" + appKey + " channel=" + appChannel + " debug=" + debugOn);
    }
}
