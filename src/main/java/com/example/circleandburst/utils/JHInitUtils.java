package com.example.circleandburst.utils;

import android.content.Context;

/**
 * 圈子模块初始化
 */
public class JHInitUtils {

    public static Context context;

    public static void initShare(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
