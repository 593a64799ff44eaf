/*
 * Tracks the live module's auto-login user id in default MMKV under LIVE_LOGIN_USER.
 */
package com.fenralia.app.sb.live.sdk;

import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

/**
 * 直播模块：直播免登帐号随应用帐号登录
 */
public class AppFacLiveModule {

    /** 直播模块当前的免登用户 id */
    static final String LIVE_USER = "LIVE_LOGIN_USER";

    /**
     * 应用帐号退出时退出直播免登帐号；reLogin 为 true 时以该用户重新登录
     */
    public static void loginOutReLogin(UserInfo userInfo, boolean reLogin) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Clears the stored id only when it belongs to this user; another user's id is left as it
        // is.
        if (userInfo.getUserid().equals(mmkv.getString(LIVE_USER, ""))) {
            mmkv.putString(LIVE_USER, "");
        }
        // With reLogin set and a non-empty userid, this user is then stored again.
        if (reLogin && userInfo.isLogin()) {
            mmkv.putString(LIVE_USER, userInfo.getUserid());
        }
    }
}
