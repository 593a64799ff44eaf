package com.example.circleandburst.user;

import android.content.Context;

import com.example.circleandburst.utils.JHPreferencesUtils;
import com.google.gson.Gson;

/**
 * 圈子模块的用户信息缓存
 */
public class JHUserInfoManger {

    public static void cacheUserInfo(Context context, JHUserInfoBean bean) {
        JHPreferencesUtils.putString(context, "userInfo", new Gson().toJson(bean));
    }
}
