package com.fenralia.app.newsmodule.fragment.cebian;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 侧边栏频道接口
 */
public class ApiInvoker {

    public interface OnNavigateTagCallback {
        void onSuccess(NavigateTagBean bean);

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getNavigateTag(OnNavigateTagCallback callback) {
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "navigate/tags").build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    NavigateTagBean bean = new Gson().fromJson(response.body().string(), NavigateTagBean.class);
                    handler.post(() -> callback.onSuccess(bean));
                } catch (Exception e) {
                    handler.post(callback::onError);
                }
            }
        });
    }
}
