/*
 * Asks the interact/ambush endpoint about a page and reports to the view on the main thread. The
 * view gets noInteract on a network failure, an unreadable body or a reply without a data object.
 * Otherwise it gets showInteractData with the AmbushDetail that Gson parsed. The request runs
 * asynchronously on the shared client.
 */
package com.fenralia.app.interactsdk;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 取页面埋伏的互动活动，结果在主线程交给页面
 */
public class InteractDataInvoker {

    public static void getInteractData(String page, final InteractDataIView view) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(DataInvokeUtil.ServerURL + "interact/ambush").newBuilder()
                .addQueryParameter("page", page).build();
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(view::noInteract);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AmbushDetail detail = null;
                try {
                    // Parse errors are only printed. detail stays null, so the view hears
                    // noInteract.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    if (data != null) {
                        detail = new Gson().fromJson(data.toString(), AmbushDetail.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied to a final local so the posted lambda can capture it.
                final AmbushDetail ambushDetail = detail;
                handler.post(() -> {
                    if (ambushDetail == null) {
                        view.noInteract();
                    } else {
                        view.showInteractData(ambushDetail);
                    }
                });
            }
        });
    }
}
