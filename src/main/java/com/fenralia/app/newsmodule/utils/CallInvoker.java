/*
 * Base for GET requests whose reply is parsed into a caller-supplied receiver and delivered on the
 * main thread. Subclasses call get with a URL and a fresh receiver; network errors, parse errors
 * and, when needState is set, replies with a false state arrive as fault, and everything else
 * arrives as success. destory clears the callback and cancels the call, and deliver checks the
 * callback on the main thread, so results already posted are dropped too.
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
import okhttp3.Request;
import okhttp3.Response;

/**
 * 可取消的 GET 接口：回复解析进 reciver 后在主线程回调，destory 后不再回调
 */
public abstract class CallInvoker<T extends BaseMessageReciver> {

    /**
     * Static, so all invokers share one main-thread handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataInvokeCallBack callBack;
    /**
     * Holds the latest call; calling get again replaces it, and destory then cancels that one.
     */
    private Call call;

    CallInvoker(DataInvokeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @param needState 为 true 时 state 为 false 的回复按失败回调（带 error）
     */
    void get(String url, T reciver, boolean needState) {
        call = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Parsing runs on OkHttp's worker thread; only the outcome is posted to the
                    // main thread.
                    reciver.parse(response.body().string());
                } catch (Exception e) {
                    deliver(null, e);
                    return;
                }
                // Example: with needState true, a reply whose state is false sends the error text
                // from the parsed data to fault; with needState false the same reply goes to
                // success.
                if (!needState || reciver.state) {
                    deliver(reciver, null);
                } else {
                    deliver(null, reciver.orginData.optString("error"));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(T data, Object fault) {
        mainHandler.post(() -> {
            // Checked inside the posted task rather than before posting, so a destory that lands
            // between the network reply and the main-thread run still suppresses the callback.
            if (callBack == null) {
                return;
            }
            if (data != null) {
                callBack.success(data);
            } else {
                callBack.fault(fault);
            }
        });
    }

    public void destory() {
        callBack = null;
        if (call != null) {
            // A cancelled call may still report onFailure, whose posted task then finds the
            // callback null and does nothing.
            call.cancel();
        }
    }
}
