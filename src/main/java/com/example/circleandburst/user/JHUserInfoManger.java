package com.example.circleandburst.user;

import android.content.Context;
import android.text.TextUtils;

import com.example.circleandburst.utils.JHPreferencesUtils;
import com.google.gson.Gson;

/**
 * 圈子模块的用户信息缓存
 */
public class JHUserInfoManger {

    public static void cacheUserInfo(Context context, JHUserInfoBean bean) {
        JHPreferencesUtils.putString(context, "userInfo", new Gson().toJson(bean));
    }

    /** 没有缓存时为 null；未登录时 userid 为空串 */
    public static JHUserInfoBean getUserInfo(Context context) {
        String json = JHPreferencesUtils.getString(context, "userInfo");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, JHUserInfoBean.class);
    }
}
