/*
 * Posts one read event to the server and reports the reply through the DataInvokeCallBack. The
 * article id, type and duration are sent as form fields. Every outcome (network failure,
 * unparsable body, or a reply whose state is false) is posted to the main thread through the
 * shared static handler before the callback runs.
 */
package com.fenralia.app.newsmodule.utils;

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
import okhttp3.Response;

/**
 * 阅读统计：上报一次阅读，服务器累计浏览数
 */
public class ReadStatusInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public ReadStatusInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(String id, int type, int duration) {
        // The ints are turned into decimal strings because form fields only carry text.
        FormBody body = new FormBody.Builder().add("id", id).add("type", "" + type).add("duration", "" + duration).build();
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "article/read").post(body).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.fault(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseMessageReciver data = new BaseMessageReciver();
                try {
                    // Parsing runs on the OkHttp thread; any exception is reported as fault(e) and
                    // the method returns, so only a fully parsed reply reaches the state check.
                    data.parse(response.body().string());
                } catch (Exception e) {
                    mainHandler.post(() -> callBack.fault(e));
                    return;
                }
                mainHandler.post(() -> {
                    // A false state reports the server's message string instead of an exception.
                    if (data.state) {
                        callBack.success(data);
                    } else {
                        callBack.fault(data.message);
                    }
                });
            }
        });
    }
}
