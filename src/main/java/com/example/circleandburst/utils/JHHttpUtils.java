package com.example.circleandburst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 圈子模块的接口请求：表单 POST 到 ServerURL + path，回复 {state, data, error}，主线程回调
 */
public class JHHttpUtils {

    public interface CallBack<T> {
        void onSuccess(T bean);

        void onFail(String error);
    }

    /** 请求参数：当前用户 userId 加上成对的键值 */
    public static Map<String, String> params(Context context, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        JHUserInfoBean user = JHUserInfoManger.getUserInfo(context);
        params.put("userId", user == null ? "" : user.getUserid());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(String path, Map<String, String> params, final Class<T> type, final CallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + path).post(body.build()).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onFail("网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    if (!json.get("state").getAsBoolean()) {
                        String error = json.has("error") ? json.get("error").getAsString() : "请求失败";
                        MAIN.post(() -> callBack.onFail(error));
                        return;
                    }
                    T bean = new Gson().fromJson(json, type);
                    MAIN.post(() -> callBack.onSuccess(bean));
                } catch (RuntimeException e) {
                    MAIN.post(() -> callBack.onFail("数据错误"));
                }
            }
        });
    }
}
