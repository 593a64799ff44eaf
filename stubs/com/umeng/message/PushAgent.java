// Stand-in for the Umeng push SDK (not served): push delivery is not rebuilt. Nothing
// registers with a push server, so there is no registration id.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private String resourcePackageName;
    private boolean pushCheck;
    private Class<?> pushIntentServiceClass;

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

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /** No push server here: registration always fails. */
    public void register(IUmengRegisterCallback callback) {
        Log.d(TAG, "register " + resourcePackageName + ", check " + pushCheck + ", service " + pushIntentServiceClass);
        callback.onFailure("-1", "no push server");
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
