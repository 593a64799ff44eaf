// Stand-in for the Umeng common SDK (not served): analytics and push are not rebuilt, so this
// keeps the settings in memory and logs the init.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean logEnabled;
    private static volatile Context appContext;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile int deviceType;
    private static volatile String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appContext = context.getApplicationContext();
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        preInit(context, key, channelName);
        deviceType = type;
        pushSecret = secret;
        if (logEnabled) {
            Log.d(TAG, "init key=" + key + " channel=" + channelName + " type=" + type);
        }
    }
}
