/*
 * Loads one page of comments for an article from comment/list and reports it on the main thread.
 * The request sends type, article id, page number and user id as query parameters; the body is
 * read on the OkHttp thread and parsed into a CommentListDataReciver on the main thread. destory
 * clears the callback and cancels the call, and both posted tasks check the callback first.
 */
package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 评论列表接口（主评论带回复），结果在主线程回调
 */
public class CommentListDataInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataInvokeCallBack<CommentListDataReciver> callBack;
    private Call call;

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void getCommentList(int type, String id, int page, String userid) {
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "comment/list?type=" + type
                + "&articleid=" + id + "&page=" + page + "&userid=" + userid).build();
        // Keeps the latest call, so destory cancels the most recent page request.
        call = DataInvokeUtil.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    if (callBack != null) callBack.fault(e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body is network I/O, so it happens here on the OkHttp thread rather
                // than in the main-thread task.
                String body = response.body().string();
                mainHandler.post(() -> {
                    if (callBack == null) return;
                    try {
                        // A JSON or parse error turns into fault, so success receives a parsed
                        // result or is not called.
                        callBack.success(CommentListDataReciver.parse(new JSONObject(body)));
                    } catch (Exception e) {
                        callBack.fault(e);
                    }
                });
            }
        });
    }

    public void destory() {
        callBack = null;
        if (call != null) {
            call.cancel();
        }
    }
}
