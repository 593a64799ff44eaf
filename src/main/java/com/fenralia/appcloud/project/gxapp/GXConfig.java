/*
 * Holds the gxapp base address, built as the apihost string with gxapp/ appended directly.
 * initGXConfig must run before GxApi builds any request.
 */
package com.fenralia.appcloud.project.gxapp;

import android.content.Context;

import com.fenralia.app.newsmodule.R;

/**
 * 广西app模块配置：接口地址取自 apihost
 */
public class GXConfig {

    public static boolean isInit;
    public static String BASE_URL;

    public static void initGXConfig(Context context) {
        BASE_URL = context.getString(R.string.apihost) + "gxapp/";
        isInit = true;
    }
}
