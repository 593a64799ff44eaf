// Stand-in for the JPush vendor-channel plugin (not served): push delivery is not rebuilt,
// so the lifecycle calls are only logged.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPluginPlatformInterface {

    private static final String TAG = "JPluginPlatform";

    private final Context context;

    public JPluginPlatformInterface(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
