/*
 * Central network entry point: a lazily built, shared OkHttp client with timeouts from
 * AppfacUserSDK, a Retrofit LanmeLorApi bound to ServerURL, and plain GET helpers. ServerURL must
 * be set before initLanmeLorApi or any request, because every URL here is built by appending a
 * path to it. Raw OkHttp responses arrive on a background thread; get() parses them into the
 * caller's receiver and posts the result back to the main thread through mainHandler.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.assembly.common.BaseIJsonParseable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 应用接口入口，ServerURL 来自 R.string.apihost
 */
public class DataInvokeUtil {

    /**
     * Paths such as guanzhu/list are appended with no separator, so this value needs its trailing
     * slash.
     */
    public static String ServerURL;
    /** 广告服务地址，来自配置 ad_host */
    public static String BMS_ADHOPST;
    /** 未配置广告类型时是否使用 AFP 广告 */
    public static boolean OpenAfpAdv = false;
    public static String Cms_App_Id = "";

    /**
     * Created on the first getClient call and then shared by every caller of getClient.
     */
    static OkHttpClient client;
    /**
     * Null until initLanmeLorApi runs; getArticleSupport creates it on demand, but getLanmeLorApi
     * just returns whatever is here.
     */
    static LanmeLorApi lanmeLorApi;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initLanmeLorApi() {
        lanmeLorApi = new Retrofit.Builder().baseUrl(ServerURL).client(getClient())
                .addConverterFactory(new JsonObjectConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(LanmeLorApi.class);
    }

    public static LanmeLorApi getLanmeLorApi() {
        return lanmeLorApi;
    }

    /**
     * Only builds the shared client early; context is not used.
     */
    public static void initVariable(Context context) {
        getClient();
    }

    /**
     * synchronized so concurrent first calls build only one client; the timeouts are read from
     * AppfacUserSDK at that moment, so later changes to them have no effect.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(AppfacUserSDK.ConnectTimeOut, TimeUnit.SECONDS)
                    .readTimeout(AppfacUserSDK.ReadTimeOut, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 当前用户是否赞过这篇内容
     */
    /**
     * 推荐关注的号，一页；userId 为空时不带
     */
    public static void guanzhuliebiao(int page, int pageSize, String userId, okhttp3.Callback callback) {
        // A null userId drops the userid parameter. For example, page 2, pageSize 10 and userId
        // null give ServerURL + guanzhu/list?page=2&pagesize=10.
        String url = ServerURL + "guanzhu/list?page=" + page + "&pagesize=" + pageSize + (userId == null ? "" : "&userid=" + userId);
        // enqueue invokes the callback on an OkHttp worker thread, not the main thread.
        getClient().newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(callback);
    }

    public static void getArticleSupport(String id, String userId, int type, retrofit2.Callback<JSONObject> callback) {
        // The lazy init keeps this call working even if initLanmeLorApi was never called, provided
        // ServerURL is set.
        if (lanmeLorApi == null) {
            initLanmeLorApi();
        }
        lanmeLorApi.getArticleSupport(id, userId, type).enqueue(callback);
    }

    /**
     * 开屏广告（老版本）
     */
    public static void getStartAdInfo(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver reciver) {
        get(ServerURL + "startad", callBack, reciver);
    }

    /**
     * 用户协议（声明）
     */
    public static void getDeclared(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver reciver) {
        get(ServerURL + "declared", callBack, reciver);
    }

    /**
     * 坐标所在地的天气
     */
    public static void getWeather(String latitude, String longitude, String type, String source, LoadNetworkBack<BaseIJsonParseable> callBack, BaseIJsonParseable reciver) {
        get(ServerURL + "weather?lat=" + latitude + "&lng=" + longitude + "&type=" + type + "&source=" + source, callBack, reciver);
    }

    /**
     * GET 请求，回复解析进 reciver 后在主线程回调
     */
    static <T extends BaseMessageReciver> void get(String url, LoadNetworkBack<T> callBack, T reciver) {
        // The response is handled whatever its HTTP status, so an error body is parsed like any
        // other.
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are posted to the main thread as Failure.
                mainHandler.post(() -> callBack.Failure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on the worker thread, keeping network I/O off the UI
                // thread.
                String body = response.body().string();
                try {
                    // Parses into the caller's own reciver object, and that same instance is then
                    // passed to Success.
                    reciver.parse(body);
                    mainHandler.post(() -> callBack.Success(reciver));
                } catch (JSONException e) {
                    // Text that parse rejects as JSON goes to otherData with the raw body, not to
                    // Failure.
                    mainHandler.post(() -> callBack.otherData(body));
                }
            }
        });
    }
}
