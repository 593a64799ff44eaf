package com.example.circleandburst.utils;

import android.content.Context;
import android.content.Intent;

public class LoginUtils {

    /** 去登录：发登录动作，由应用里声明了该动作的页面接收 */
    public static void invokeLogin(Context context) {
        Intent intent = new Intent("com.jinghe.core");
        if (queryIntentActivities(context, intent)) {
            context.startActivity(intent);
        }
    }

    /** 是否有页面能接收这个 intent */
    public static boolean queryIntentActivities(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
