package com.lanmelor.controler;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.model.attentionlist.PublicNumberList;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 号相关接口，结果在主线程回调
 */
public class LanmeLorDetailController {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 我关注的号（按 CMS 令牌识别用户）
     *
     * @param refreshType 1 刷新（回调 onRefresh*），其它为加载更多
     */
    public void getMyAttentionPublicNumberList(String token, int page, int refreshType, IGetSpecialNumberTypeCallback<PublicNumberList> callback) {
        String url = DataInvokeUtil.ServerURL + "publicnumber/my?token=" + token + "&page=" + page;
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> fail(callback, refreshType));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PublicNumberList result;
                try {
                    result = new Gson().fromJson(response.body().string(), PublicNumberList.class);
                } catch (Exception e) {
                    result = null;
                }
                PublicNumberList list = result;
                mainHandler.post(() -> {
                    if (list == null || list.data == null) {
                        fail(callback, refreshType);
                    } else if (refreshType == 1) {
                        callback.onRefreshSuccess(list, null);
                    } else {
                        callback.onLoadMoreSuccess(list, null);
                    }
                });
            }
        });
    }

    private static void fail(IGetSpecialNumberTypeCallback<PublicNumberList> callback, int refreshType) {
        if (refreshType == 1) {
            callback.onRefreshFailed(null);
        } else {
            callback.onLoadMoreFailed(null);
        }
    }
}
