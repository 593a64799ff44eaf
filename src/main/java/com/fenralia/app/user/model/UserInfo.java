/*
 * User profile kept as one JSON string in the private appfac_user SharedPreferences under the
 * user_info key. getUserInfo parses it with Gson and falls back to an empty UserInfo, whose empty
 * userid makes isLogin false. saveUserInfo stores a JSONObject verbatim, and loginOut removes it.
 * The fields take their values from matching JSON keys and have no setters.
 */
package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 登录用户信息，保存在 SharedPreferences
 */
public class UserInfo {

    private static final String PREFS = "appfac_user";
    private static final String KEY = "user_info";

    /** 手机号解密实现，由应用设置 */
    public static Object getMobileDecrypt;

    /**
     * The empty-string defaults survive when a key is missing from the JSON, but an explicit JSON
     * null overwrites them with null.
     */
    private String userid = "";
    private String username = "";
    private String nickname = "";
    private String avatar = "";
    private String mobile = "";
    private String token = "";
    private String cmsAccessToken = "";
    private String platform = "";
    private int redites;
    private String intro = "";
    private String spider_userid = "";

    public static UserInfo getUserInfo(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Missing or empty stored text goes straight to the empty default.
        if (!TextUtils.isEmpty(json)) {
            try {
                UserInfo info = new Gson().fromJson(json, UserInfo.class);
                if (info != null) {
                    return info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never returns null: absent or unparsable data yields a logged-out instance.
        return new UserInfo();
    }

    /**
     * 保存的用户 JSON 原文，没有时为 "{}"
     */
    public static String getUserInfo(Context context, Object raw) {
        // The second parameter is unused; it only tells this overload, which returns the raw text,
        // apart from the parsing one.
        return prefs(context).getString(KEY, "{}");
    }

    public static void saveUserInfo(JSONObject json, Context context) {
        // apply writes to disk asynchronously, but a getUserInfo right afterwards already sees the
        // new value in memory.
        prefs(context).edit().putString(KEY, json.toString()).apply();
    }

    /** 退出登录，清除本地用户信息 */
    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    /**
     * Re-reads and parses the stored JSON on every call.
     */
    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public boolean isLogin() {
        // Logged in means a non-empty userid; the token is not checked.
        return !TextUtils.isEmpty(userid);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public String getPlatform() {
        return platform;
    }

    /** 圈子（自媒体号）用户 id */
    public String getSpider_userid() {
        return spider_userid;
    }

    public String getIntro() {
        return intro;
    }

    public int getRedites() {
        return redites;
    }
}
