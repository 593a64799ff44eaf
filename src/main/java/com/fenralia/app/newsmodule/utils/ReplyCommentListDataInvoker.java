/*
 * Fetches a page of replies to a comment, either with user id and type or in the community variant
 * with only comment id and page. Both build a path for get(), which prefixes the server URL,
 * enqueues the request and posts every outcome to the main thread.
 */
package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 评论的回复列表接口，结果在主线程回调
 */
public class ReplyCommentListDataInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DataInvokeCallBack<ReplyListHelper> callBack;

    public ReplyCommentListDataInvoker(DataInvokeCallBack<ReplyListHelper> callBack) {
        this.callBack = callBack;
    }

    public void getReplyCommentList(String userid, int type, String commentid, int page) {
        get("comment/replylist?userid=" + userid + "&type=" + type + "&commentid=" + commentid + "&page=" + page);
    }

    /** 社区评论的回复，不带用户 */
    public void getCommunityReplyCommentList(String commentid, int page) {
        get("comment/community/replylist?commentid=" + commentid + "&page=" + page);
    }

    private void get(String path) {
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + path).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.fault(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread because string() blocks on I/O; only
                // the JSON parsing moves to the main thread.
                String body = response.body().string();
                mainHandler.post(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A missing state counts as false, and fault then receives the error text,
                        // or an empty string when there is none.
                        if (json.optBoolean("state")) {
                            // A missing data object makes getJSONObject throw; that is caught
                            // below and reported as fault(e).
                            callBack.success(ReplyListHelper.parse(json.getJSONObject("data")));
                        } else {
                            callBack.fault(json.optString("error"));
                        }
                    } catch (Exception e) {
                        callBack.fault(e);
                    }
                });
            }
        });
    }
}
