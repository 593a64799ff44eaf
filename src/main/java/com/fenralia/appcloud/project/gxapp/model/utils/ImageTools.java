/*
 * Loads images into ImageViews through Glide: a first-frame video thumbnail cropped to fill the
 * view, and a circle-cropped avatar.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class ImageTools {

    /**
     * 视频（本地路径或地址）首帧缩略图
     */
    public static void thumbImage(Context context, String path, ImageView imageView) {
        // frameOf(0) requests the frame at time zero, so the thumbnail is the video's opening
        // frame.
        Glide.with(context).load(path).apply(RequestOptions.frameOf(0).centerCrop()).into(imageView);
    }

    /**
     * 上传框的缩略图
     */
    public static void thumbImages(Context context, String path, ImageView imageView) {
        thumbImage(context, path, imageView);
    }

    /**
     * 圆形头像，加载中和失败时显示默认图
     */
    public static void displayCircleImage(String url, ImageView imageView, int defaultRes) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }
}
