/*
 * Requests an SMS code and provides the shared POST helper that other invokers use. The helper
 * sends a body to ServerURL plus a path, parses the reply into a BaseMessageReciver and posts
 * success or fault back to the main thread.
 */
package com.fenralia.app.appfactory.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 获取手机验证码
 */
public class GetMobileCaptchaDataInvoker {

    /**
     * One main-thread handler is shared by all calls, so callbacks can safely touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * @param mobile 加密后的手机号
     * @param type   用途：2 修改密码，9 注销帐号
     */
    public void getMobileCaptcha(String mobile, String type) {
        post("user/captcha", new FormBody.Builder().add("mobile", mobile).add("type", type).build(), callBack);
    }

    /**
     * POST 到 ServerURL + path，回复在主线程回调
     */
    public static void post(String path, RequestBody body, DataInvokeCallBack<BaseMessageReciver> callBack) {
        // The path is added straight onto ServerURL, so it must not start with a slash if
        // ServerURL ends with one.
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + path).post(body).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures pass the IOException itself to fault.
                mainHandler.post(() -> callBack.fault(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp worker thread before posting, because a response
                // body can only be read once.
                String text = response.body().string();
                BaseMessageReciver reciver = new BaseMessageReciver();
                try {
                    // A reply that fails to parse goes to fault with the raw text rather than the
                    // exception, so callers can show or log what the server sent.
                    reciver.parse(text);
                    mainHandler.post(() -> callBack.success(reciver));
                } catch (Exception e) {
                    // text is captured by the lambda; reciver is dropped when parsing throws.
                    mainHandler.post(() -> callBack.fault(text));
                }
            }
        });
    }
}
