/*
 * Loads an image URL through Glide into a custom target and reports the result to a three-method
 * listener.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide 加载工具
 */
public class GlideUtils {

    public interface GlideLoadListener {
        void success(Drawable resource);

        void success();

        void failed();
    }

    /** 按地址加载图片，结果交给回调 */
    public static void loadUrl(String url, Context context, GlideLoadListener listener) {
        // Glide's lifetime follows the given context, and the load ends when that context is
        // destroyed.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The drawable callback runs first, then the plain success callback, so listeners
                // can use either one.
                listener.success(resource);
                listener.success();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // errorDrawable is not passed on; the listener only learns that loading failed.
                listener.failed();
            }

            // Nothing here keeps the drawable, so there is nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
