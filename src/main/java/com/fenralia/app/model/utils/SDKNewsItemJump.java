package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 跳转到第三方 SDK 页面
 */
public class SDKNewsItemJump {

    /** 墨趣（MoFun）SDK 链接的协议头 */
    public static final String MOFUN_SCHEME = "mofun://";

    public static boolean isMoreFunSDK(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(MOFUN_SCHEME);
    }

    /**
     * 是 SDK 链接时直接打开 SDK 页面
     */
    public static boolean isMoreFunSDK(Activity activity, String url) {
        if (!isMoreFunSDK(url)) {
            return false;
        }
        jumpMoFunSDK(activity, url);
        return true;
    }

    public static void jumpMoFunSDK(Activity activity, String url) {
        try {
            // Launch failures, such as no app handling the URI, are caught and printed;
            // isMoreFunSDK still returns true.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
