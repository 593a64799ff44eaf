/*
 * Refreshes the stored user record from user/detail with the stored credentials.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.model.UserInfo;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoUtils {

    /**
     * 从服务器取当前用户的最新信息存到本地（保留本地的 token）
     */
    public static void refreshUserInfo(Context context) {
        // The UserInfo captured here also supplies the token written back into the new record.
        UserInfo userInfo = UserInfo.getUserInfo(context);
        GetMobileCaptchaDataInvoker.post("user/detail", new FormBody.Builder()
                .add("user_id", userInfo.getUserid()).add("token", userInfo.getToken()).build(),
                new DataInvokeCallBack<BaseMessageReciver>() {
                    @Override
                    public void success(BaseMessageReciver data) {
                        // The nested data object is read from the original JSON, and a missing one
                        // gives null.
                        JSONObject user = data.orginData.optJSONObject("data");
                        // A false state or missing data leaves the local record unchanged.
                        if (data.state && user != null) {
                            try {
                                // The local token is written back so saving does not drop or
                                // replace it.
                                user.put("token", userInfo.getToken());
                                UserInfo.saveUserInfo(user, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures are ignored, so the old record stays in place.
                    @Override
                    public void fault(Object data) {
                    }
                });
    }
}
