// Stand-in for the JPush SDK (not served): push delivery is not rebuilt, so this only keeps
// its settings. No push server issues a registration id, so it is empty.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static volatile Context appContext;
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Logs the open of a notification that a vendor channel delivered. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        Log.d(TAG, "notification opened " + msgId + " via " + whichPushSdk);
    }
}
