/*
 * Image view whose public placeholder and background fields are set by the caller; both
 * `setDefaultRes` overloads show the placeholder, and both `load` overloads pass the URL and that
 * placeholder to `FunKt.load`.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenralia.app.assembly.util.FunKt;

/**
 * 网络图片：加载前显示默认底色与占位图
 */
public class NetImageViewX extends AppCompatImageView {

    /** 默认底色资源 */
    public int defaultBackGroundResId;
    /** 默认底色 */
    public int defaultBackGroundColor;
    /** 加载中的占位图 */
    public Drawable defaultDrawable;

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultRes() {
        // 0 means no background resource is set, and the existing background then stays.
        if (defaultBackGroundResId != 0) {
            setBackgroundResource(defaultBackGroundResId);
        }
        setImageDrawable(defaultDrawable);
    }

    /** 显示占位图，withBackground 时加默认底色 */
    public void setDefaultRes(boolean withBackground) {
        if (withBackground && defaultBackGroundColor != 0) {
            setBackgroundColor(defaultBackGroundColor);
        }
        setImageDrawable(defaultDrawable);
    }

    public void load(String url) {
        FunKt.load(this, url, defaultDrawable);
    }

    /** isRound：按默认圆角加载 */
    public void load(String url, boolean isRound) {
        // A load that is not round passes radius 0.
        FunKt.load(this, url, isRound ? getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.defaultloading_roundradius) : 0, defaultDrawable, null);
    }
}
