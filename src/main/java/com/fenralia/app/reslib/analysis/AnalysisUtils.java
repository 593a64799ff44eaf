/*
 * Keeps the latest exit time, in milliseconds, under last_exit_time in the app_analysis
 * preferences.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;
import android.util.Log;

/**
 * 应用使用统计
 */
public class AnalysisUtils {

    /**
     * 记录应用退出
     */
    public static void killAppAnalysis(Context context) {
        // commit writes synchronously before returning, unlike apply, so the value is stored even
        // if the process ends right after.
        context.getSharedPreferences("app_analysis", Context.MODE_PRIVATE).edit()
                .putLong("last_exit_time", System.currentTimeMillis()).commit();
        Log.d("AnalysisUtils", "app exit");
    }
}
