/*
 * Announces a login state change with a broadcast carrying isLogin, isLogout and userid, then
 * updates the circle module's cached user directly.
 */
package com.fenralia.app.user.broad;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.appfactory.dexapplication.SDKKitKt;
import com.fenralia.app.user.model.UserInfo;

/**
 * 登录状态广播
 */
public class LoginBroadcast {

    public static final String ACTION = "com.fenralia.app.LOGIN_STATUS";

    /**
     * @param isLogout 是否为退出登录
     */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean isLogout) {
        Intent intent = new Intent(ACTION);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("isLogin", userInfo.isLogin());
        intent.putExtra("isLogout", isLogout);
        intent.putExtra("userid", userInfo.getUserid());
        context.sendBroadcast(intent);
        // 圈子模块不收这条广播：它的用户在这里随登录状态更新
        SDKKitKt.cacheCircleUser(context, userInfo);
    }
}
