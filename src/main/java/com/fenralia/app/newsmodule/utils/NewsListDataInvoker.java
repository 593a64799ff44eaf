package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 栏目文章列表接口，结果在主线程回调
 */
public class NewsListDataInvoker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataInvokeCallBack callBack;
    private Call call;

    public NewsListDataInvoker(DataInvokeCallBack callBack) {
        this.callBack = callBack;
    }

    public void getArticleListById(String catalogId, int pageNum, int pageSize) {
        String url = DataInvokeUtil.ServerURL + "article/list?catid=" + catalogId + "&page=" + pageNum + "&pagesize=" + pageSize;
        call = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                ArticleListData data = new ArticleListData();
                try {
                    data.parse(body);
                } catch (Exception e) {
                    deliver(null, e);
                    return;
                }
                if (data.state) {
                    deliver(data, null);
                } else {
                    deliver(null, data.orginData.optString("error"));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(ArticleListData data, Object fault) {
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
