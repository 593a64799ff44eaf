/*
 * Fetches the app configuration on an IO thread, caches it, passes it to the global config and
 * then fetches second-level navigation for the navigate entries that need it, reporting each
 * outcome on the main thread. A successful run calls onBaseReady and then onAllReady. onFailed can
 * still follow onBaseReady when a second-level fetch fails. Every subscription goes into one
 * CompositeDisposable, so dispose cancels pending callbacks. isLoadCachedData must be set before
 * loading for the cached fallback to take effect.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拉取服务器应用配置与二级导航，回调都在主线程
 */
public class ServerConfigRx implements Disposable {

    /** 二级导航拉取失败时使用上次缓存的数据 */
    public boolean isLoadCachedData;

    /**
     * Once disposed, the composite also disposes anything added later, so a disposed instance
     * cannot load again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface ConfigSecondNavCallBack {
        void onAllReady(JSONObject object);

        void onBaseReady(JSONObject object);

        void onFailed();
    }

    /**
     * 拉取配置：state 为 true 时缓存到 CACHE_CONFIGURATION 并初始化全局配置，然后拉取二级导航；否则回调 onFailed
     */
    public void loadServerConfig(ConfigSecondNavCallBack callBack, boolean isSplash) {
        Context context = AppfacUserSDK.application;
        // Network errors, non-2xx codes and unparsable JSON all end in the throwable handler,
        // which calls onFailed.
        disposables.add(Observable.fromCallable(() -> new JSONObject(get(DataInvokeUtil.ServerURL + "config")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    // A missing state counts as false.
                    if (!object.optBoolean("state", false)) {
                        // 没有可用的配置，按失败处理
                        callBack.onFailed();
                        return;
                    }
                    // getJSONObject throws when data is absent. That happens before anything is
                    // cached.
                    JSONObject data = object.getJSONObject("data");
                    // The whole reply is cached, not just data, so a later reader gets the same
                    // shape including state.
                    MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", object.toString());
                    AppFactoryGlobalConfig.initServerConfig(data, context);
                    cacheSplashImages(data);
                    callBack.onBaseReady(object);
                    // This runs after initServerConfig because the navigate list is read back from
                    // AppFactoryGlobalConfig.
                    loadAllSecondNav(object, callBack, isSplash);
                }, throwable -> {
                    throwable.printStackTrace();
                    callBack.onFailed();
                }));
    }

    /**
     * 开屏图片与单张显示秒数，下次启动时显示
     */
    private void cacheSplashImages(JSONObject data) {
        JSONArray array = data.optJSONArray("start_img");
        List<String> images = new ArrayList<>();
        // A missing start_img array gives an empty list, which still overwrites any previously
        // cached images.
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
        MMKV.defaultMMKV().encode("START_IMAGE_ARR", new SplashListImgData(images));
        // The display time defaults to 1 when the field is missing.
        MMKV.defaultMMKV().encode("starting_img_time", data.optInt("starting_img_time", 1));
    }

    /**
     * 为 is_second_navigate == 1 的导航拉取二级导航，全部完成后回调 onAllReady
     */
    public void loadAllSecondNav(JSONObject object, ConfigSecondNavCallBack callBack, boolean isSplash) {
        // The list is read on the calling thread. Only the per-item fetches move to the IO thread.
        List<Navigate> navigates =
                AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).getNavigate();
        // The fetches run one after another on a single IO thread. toList waits for all of them,
        // so onAllReady fires once. If any fetch throws, the rest are skipped and onFailed fires.
        // With no matching entries, onAllReady fires at once.
        disposables.add(Observable.fromIterable(navigates)
                .filter(navigate -> navigate.getIs_second_navigate() == 1)
                .doOnNext(this::loadSecondNav)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> callBack.onAllReady(object), throwable -> {
                    throwable.printStackTrace();
                    callBack.onFailed();
                }));
    }

    /**
     * Fills the navigate's children in place from the server or from the cache, and throws when
     * neither is available.
     */
    private void loadSecondNav(Navigate navigate) throws Exception {
        // Example: catid 12 is cached under CACHE_SECOND_NAV_12.
        String key = "CACHE_SECOND_NAV_" + navigate.getCatid();
        String body;
        try {
            body = get(DataInvokeUtil.ServerURL + "navigate/second?catid=" + navigate.getCatid());
            // Only a successful fetch overwrites the cache.
            MMKV.defaultMMKV().putString(key, body);
        } catch (Exception e) {
            // The fallback works only when isLoadCachedData is true and an earlier fetch stored
            // this catid.
            body = isLoadCachedData ? MMKV.defaultMMKV().getString(key, null) : null;
            if (body == null) {
                // The original network exception is rethrown, so the cause stays visible in
                // onFailed's log.
                throw e;
            }
        }
        JSONObject reply = new JSONObject(body);
        // This still throws when the body lacks a data array, even if the body came from the
        // cache.
        navigate.setCategoryChildren(new Gson().fromJson(reply.getJSONArray("data").toString(),
                new TypeToken<List<Navigate.CategoryChildren>>() {
                }.getType()));
    }

    private static String get(String url) throws Exception {
        // This is a blocking call, so it must run off the main thread. try-with-resources closes
        // the response on every path.
        try (Response response = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Non-2xx codes become an IOException, which lets loadSecondNav fall back to the cache
            // the same way as for a network error.
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    @Override
    public void dispose() {
        // Cancels in-flight chains so no callback reaches a finished screen.
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
