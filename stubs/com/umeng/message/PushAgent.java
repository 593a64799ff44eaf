// Stand-in for the Umeng push SDK (not served): push delivery is not rebuilt. Nothing
// registers with a push server, so there is no registration id.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PushAgent(app != null ? app : context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart " + context.getPackageName());
    }

    /** Null: no push server issued an id. */
    public String getRegistrationId() {
        return null;
    }
}
