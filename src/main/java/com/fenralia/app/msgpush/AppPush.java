/*
 * Starts JPush with debug logging switched off before init is called.
 */
package com.fenralia.app.msgpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送初始化
 */
public class AppPush {

    public static void initJGPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }
}
