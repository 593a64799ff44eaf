package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文章详情接口，结果在主线程回调
 */
public class NewsDetailInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataInvokeCallBack<ArticleItemReciver> callBack;
    private Call call;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        this.callBack = callBack;
    }

    public void getArticleById(String id, String catalogId, String type) {
        String url = DataInvokeUtil.ServerURL + "article/detail?id=" + id;
        call = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ArticleItemReciver data = new ArticleItemReciver();
                try {
                    data.parse(response.body().string());
                } catch (Exception e) {
                    deliver(null, e);
                    return;
                }
                deliver(data, null);
            }
        });
    }

    private void deliver(ArticleItemReciver data, Object fault) {
        mainHandler.post(() -> {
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
            call.cancel();
        }
    }
}
