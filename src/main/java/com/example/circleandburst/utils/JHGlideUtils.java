package com.example.circleandburst.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.circleandburst.R;

public class JHGlideUtils {

    /** 头像 */
    public static void LoadHeadImage(ImageView view, String url) {
        Glide.with(view).load(url).placeholder(R.drawable.jh_video_loading).into(view);
    }

    public static void loadNetImg(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadNetImg(ImageView view, String url, Drawable placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }

    /** 圆角图片（本地文件或网络） */
    public static void loadRadio(Context context, String path, ImageView view) {
        Glide.with(context).load(path).transform(new RoundedCorners(10)).into(view);
    }
}
