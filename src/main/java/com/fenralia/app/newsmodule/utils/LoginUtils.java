package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;

/**
 * 需要登录的操作：提示用户先登录
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Utility.showToast(context, R.string.please_login);
    }
}
