/*
 * Keeps the application context from initAppKey in a static field; it is null until that call.
 */
package com.fenralia.app.share;

import android.content.Context;

/**
 * 分享平台设置
 */
public class SocialShareControl {

    public static Context context;

    public static void initAppKey(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
