/*
 * Sends the user to the login screen after a please-login toast; the target activity is named by
 * the string ModuleReferenceConfig.LoginActivity rather than referenced as a class.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/**
 * 需要登录的操作：提示用户先登录，打开登录页
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Utility.showToast(context, R.string.please_login);
        Intent intent = new Intent();
        // setClassName with a context resolves the class name inside this app's package.
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        context.startActivity(intent);
    }
}
