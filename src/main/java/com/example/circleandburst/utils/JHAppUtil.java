package com.example.circleandburst.utils;

import android.os.SystemClock;

public class JHAppUtil {

    private static long lastClickTime;

    /** 500 毫秒内的再次点击算快速点击 */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
