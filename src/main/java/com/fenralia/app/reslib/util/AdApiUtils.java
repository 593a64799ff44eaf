/*
 * Builds a Retrofit client for the ad host that reuses the shared OkHttp client and runs callbacks
 * on the main thread through DataInvokeUtil's Handler. It converts bodies to JSONObject and hands
 * responses to a callback that maps the JSON onto a Gson model class. parseSSPParam builds the
 * position_id and ssp_id query map that the ssp/ad GET takes.
 */
package com.fenralia.app.reslib.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * AFP 广告接口，地址为配置的 ad_host
 */
public class AdApiUtils {

    public static final String SSP_ID = "appfac";

    public interface AdApi {
        @GET("ssp/ad")
        Call<JSONObject> getImgAdData(@QueryMap Map<String, String> params);
    }

    /**
     * Builds a new Retrofit instance on every call; BMS_ADHOPST must be set and end with a slash
     * first, since Retrofit rejects a null base URL or one without a trailing slash.
     */
    public static AdApi getAdApi() {
        return new Retrofit.Builder()
                .baseUrl(DataInvokeUtil.BMS_ADHOPST)
                .client(DataInvokeUtil.getClient())
                .callbackExecutor(DataInvokeUtil.mainHandler::post)
                .addConverterFactory(new JsonObjectConverterFactory())
                .build()
                .create(AdApi.class);
    }

    public static Map<String, String> parseSSPParam(String positionId, String sspId) {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", positionId);
        params.put("ssp_id", sspId);
        return params;
    }

    /**
     * 把回复转换为 clazz 后回调 onResponse(T)，没有回复体时为 null
     */
    public abstract static class SimpleAdCallBack<T> implements Callback<JSONObject> {
        private final Class<? extends T> clazz;

        public SimpleAdCallBack(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        public abstract void onResponse(T result);

        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            JSONObject body = response.body();
            if (body == null) {
                // Retrofit leaves the body null for non-2xx responses, so those go to onFailure
                // with the HTTP status code in the message.
                onFailure(call, new IllegalStateException("HTTP " + response.code()));
                return;
            }
            // Turns the JSONObject back into text so Gson can map it onto clazz.
            onResponse(new Gson().fromJson(body.toString(), clazz));
        }
    }
}
