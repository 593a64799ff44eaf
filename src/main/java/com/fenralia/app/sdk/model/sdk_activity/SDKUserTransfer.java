/*
 * Passes the app user to embedded SDK pages by writing the user id to default MMKV under
 * MOFUN_USER, and blanks it on logout.
 */
package com.fenralia.app.sdk.model.sdk_activity;

import com.tencent.mmkv.MMKV;

/**
 * 向接入的 SDK 页面传递应用用户
 */
public class SDKUserTransfer {

    /** 传给魔方页面的用户 */
    static final String MOFUN_USER = "MOFUN_USER";

    /** 已登录用户交给魔方页面 */
    public static void transformUser(com.fenralia.app.user.model.UserInfo userInfo, android.content.Context context) {
        // Stores the id whatever the login state; context is unused.
        MMKV.defaultMMKV().putString(MOFUN_USER, userInfo.getUserid());
    }

    /** 应用退出登录时清除魔方页面的用户 */
    public static void mofunLoginOut() {
        MMKV.defaultMMKV().putString(MOFUN_USER, "");
    }
}
