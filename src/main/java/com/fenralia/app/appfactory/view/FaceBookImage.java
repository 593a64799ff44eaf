/*
 * An ImageView that loads a URL with Glide using a cross-fade and tells an optional listener
 * whether loading succeeded or failed. Set the fade and the listener before calling load, because
 * load reads both at that moment.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 带淡入和加载回调的网络图片
 */
public class FaceBookImage extends AppCompatImageView {

    /**
     * Fade length in milliseconds. 0 (the default) is raised to 1 in load.
     */
    private int fadeDuration;
    /**
     * Read when each result arrives, so a later change or null still applies to a load already in
     * progress.
     */
    private FaceBookImgLoadingListener loadingListener;

    public FaceBookImage(Context context) {
        super(context);
    }

    public FaceBookImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setLoadingListener(FaceBookImgLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void load(String url) {
        // Example: fadeDuration 0 gives withCrossFade(1), which is in effect an instant swap.
        Glide.with(this).load(url)
                .transition(DrawableTransitionOptions.withCrossFade(Math.max(fadeDuration, 1)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (loadingListener != null) {
                            loadingListener.loadFailed();
                        }
                        // Returning false lets Glide carry on with its normal failure handling for
                        // this view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadingListener != null) {
                            loadingListener.onComplete();
                        }
                        // Returning false lets Glide still set the drawable and run the
                        // cross-fade.
                        return false;
                    }
                })
                .into(this);
    }
}
