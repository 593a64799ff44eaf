/*
 * Static holder filled by init; both fields stay null until it runs.
 */
package com.fenralia.app.share;

import android.content.Context;

/**
 * 分享模块设置
 */
public class UMShareSdk {

    public static Context context;
    /** 微博授权回调地址 */
    public static String redirectUrl;

    public static void init(Context ctx, String redirect) {
        // Storing the application context keeps an Activity out of this static field.
        context = ctx.getApplicationContext();
        redirectUrl = redirect;
    }
}
