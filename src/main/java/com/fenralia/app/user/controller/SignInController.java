/*
 * Refreshes the logged-in user by POSTing user_id, token and platform as a form to ServerURL +
 * user/detail on the shared client. Every asynchronous outcome reaches ILoginStateRefreshResult on
 * the main thread. Network and parse errors report a failure, a false state or a missing data
 * object reports an expired login, and otherwise success is reported with a UserInfo built from
 * data plus the caller's token. autoSaveUserInfo is read when the response arrives, so it must be
 * set by then.
 */
package com.fenralia.app.user.controller;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录状态：向服务器刷新当前用户信息（token 失效时回调 userExpired），可自动存到本地
 */
public class SignInController {

    /** 刷新成功后把用户信息存到本地（保留本地 token） */
    public boolean autoSaveUserInfo;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param needLogin 未登录（无 token）时是否仍请求；否则直接回调失败
     */
    public void refreshLoginInfo(String token, String userId, String platform, boolean needLogin, ILoginStateRefreshResult<UserInfo> result) {
        // With needLogin false, a null or empty token fails at once and synchronously, on the
        // caller's thread.
        if (!needLogin && (token == null || token.isEmpty())) {
            result.loginStateRefreshFailed("not login");
            return;
        }
        // Null arguments are sent as empty strings, because FormBody.Builder.add does not accept
        // null.
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "user/detail")
                .post(new FormBody.Builder().add("user_id", userId == null ? "" : userId).add("token", token == null ? "" : token)
                        .add("platform", platform == null ? "" : platform).build()).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> result.loginStateRefreshFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread and handled whatever the HTTP status.
                String body = response.body().string();
                mainHandler.post(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        JSONObject user = json.optJSONObject("data");
                        // A false state or no data object counts as an expired login rather than a
                        // failure.
                        if (!json.optBoolean("state") || user == null) {
                            result.userExpired(json.optString("error"));
                            return;
                        }
                        // Writes the request token into data, so both the parsed UserInfo and the
                        // saved JSON carry it.
                        user.put("token", token);
                        UserInfo info = new com.google.gson.Gson().fromJson(user.toString(), UserInfo.class);
                        // Saved only when autoSaveUserInfo is set and AppfacUserSDK.init has
                        // provided the application.
                        if (autoSaveUserInfo && AppfacUserSDK.application != null) {
                            UserInfo.saveUserInfo(user, AppfacUserSDK.application);
                        }
                        result.loginStateRefreshSuccess(info);
                    } catch (Exception e) {
                        result.loginStateRefreshFailed(e.getMessage());
                    }
                });
            }
        });
    }
}
