/*
 * Writes info-level messages to Logcat, all under one fixed tag.
 */
package com.fenralia.app.model.utils;

import android.util.Log;

/**
 * 应用日志
 */
public class LogUtil {
    private static final String TAG = "appfactory";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
