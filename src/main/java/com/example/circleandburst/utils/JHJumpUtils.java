package com.example.circleandburst.utils;

import android.content.Context;
import android.content.Intent;

import com.example.circleandburst.activity.JHWebActivity;

public class JHJumpUtils {

    /** 应用内网页打开链接 */
    public static void jumpToUrl(Context context, String url) {
        Intent intent = new Intent(context, JHWebActivity.class);
        intent.putExtra(JHWebActivity.WED_URL, url);
        context.startActivity(intent);
    }
}
