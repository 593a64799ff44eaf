package com.example.app.utils;

import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 选择的图片和视频
 */
public class PictureAndVideoSelectUtils {

    /** 按文件扩展名判断是否视频 */
    public static boolean isVideo(LocalMedia media) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(media.getPath());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null && type.startsWith("video/");
    }
}
