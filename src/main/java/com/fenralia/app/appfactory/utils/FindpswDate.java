/*
 * Submits a password reset with an SMS code through the shared form POST helper.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

import okhttp3.FormBody;

/**
 * 用验证码重设密码
 */
public class FindpswDate {

    /**
     * The context is accepted but not stored or used.
     */
    public FindpswDate(Context context) {
    }

    /**
     * 参数均为 RSA 加密后的值
     */
    public void Findpsw(String account, String password, String confirmPassword, String code,
                        DataInvokeCallBack<BaseMessageReciver> callBack) {
        // The values go to user/findpsw in the order given, and the reply reaches callBack on the
        // main thread.
        GetMobileCaptchaDataInvoker.post("user/findpsw", new FormBody.Builder()
                .add("account", account).add("password", password)
                .add("confirm_password", confirmPassword).add("code", code).build(), callBack);
    }
}
