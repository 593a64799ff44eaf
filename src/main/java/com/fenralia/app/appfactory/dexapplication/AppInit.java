package com.fenralia.app.appfactory.dexapplication;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 启动时的初始化
 */
public class AppInit {

    private static boolean normalInited;

    /**
     * 同意隐私协议后的初始化，每个进程一次
     */
    public static synchronized void initNormal(Context context) {
        if (!normalInited && AppDoSomething.doSomething != null) {
            normalInited = true;
            AppDoSomething.doSomething.initNormal();
        }
    }

    public static void initImageLoader(Context context) {
        Glide.get(context);
    }

    /**
     * 配置的 loading_img 为网络图片时，下载后作为默认加载图
     */
    public static void loadServerDefaultLoadingImage(Context context) {
        String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getLoading_img();
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                AppFactoryGlobalConfig.defaultImageLoadDrawable = resource;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
