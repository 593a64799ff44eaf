/*
 * Sends a like or unlike form to article/addsupport on the shared OkHttp client. It reports the
 * parsed reply or the error to the ILikesNumUpdate on the main thread.
 */
package com.fenralia.app.newsmodule.addnewslike.m;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 点赞/取消点赞接口，结果在主线程交给 ILikesNumUpdate
 */
public class AddLikeDataInvoke {

    public static class AddLikeDataReciver extends BaseMessageReciver {
    }

    /**
     * OkHttp runs callbacks on its own threads, so every result is posted through this main-looper
     * Handler, which all instances share.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ILikesNumUpdate update;

    public AddLikeDataInvoke(ILikesNumUpdate update) {
        this.update = update;
    }

    /** support 1 点赞，0 取消 */
    public void addLike(String id, String userId, int type, int support) {
        // Numbers are sent as decimal strings; for example, type 2 and support 1 become "2" and
        // "1".
        FormBody body = new FormBody.Builder().add("id", id).add("userid", userId)
                .add("type", "" + type).add("support", "" + support).build();
        // The path is appended to ServerURL with no separator added.
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "article/addsupport").post(body).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> update.updateLikesFault(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AddLikeDataReciver data = new AddLikeDataReciver();
                try {
                    // Reading and parsing run on the OkHttp thread. Any exception here is reported
                    // as a fault instead of a success.
                    data.parse(response.body().string());
                } catch (Exception e) {
                    mainHandler.post(() -> update.updateLikesFault(e));
                    // Returning keeps a failed parse from also posting a success.
                    return;
                }
                mainHandler.post(() -> update.updateLikesSuccess(data));
            }
        });
    }
}
