/*
 * Fetches the paid content of an article from pay/content and reports it on the main thread. The
 * request carries the article, goods and user ids, plus cps_id when one is given. A network
 * failure reaches PaidResult alone, with false and null content; a reply succeeds exactly when it
 * holds a data object, and then PaidContentListener (on success) and PaidResult are called in that
 * order.
 */
package com.fenralia.app.newsmodule.pay;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 取已购买文章的付费内容（主线程回调）
 */
public class PayHttpUtil {

    public static void getPayArticleContent(String id, String goodsID, String userId, String cpsId,
                                            PaidContentListener paidListener, PaidResult paidResult) {
        Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl.Builder url = HttpUrl.parse(DataInvokeUtil.ServerURL + "pay/content").newBuilder()
                .addQueryParameter("articleid", id)
                .addQueryParameter("goodsID", goodsID)
                .addQueryParameter("userid", userId);
        // A null cpsId leaves the parameter out rather than sending an empty value.
        if (cpsId != null) {
            url.addQueryParameter("cps_id", cpsId);
        }
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> paidResult.onResult(false, new PaidMetas(null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null when the body cannot be read or parsed or has no data object, and
                // each of these counts as not paid below.
                JSONObject data = null;
                try {
                    data = new JSONObject(response.body().string()).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // optString returns an empty string when content is missing, so a data object
                // without content still counts as paid with empty text.
                PaidMetas metas = new PaidMetas(data == null ? null : data.optString("content"));
                boolean paid = data != null;
                // Both callbacks run in one posted task, so the content listener finishes before
                // onResult sees the same metas.
                handler.post(() -> {
                    if (paid) {
                        paidListener.onPaidContent(metas);
                    }
                    paidResult.onResult(paid, metas);
                });
            }
        });
    }
}
