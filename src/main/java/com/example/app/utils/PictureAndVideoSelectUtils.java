/*
 * Classifies a picked LocalMedia as video by its path's file extension, looked up in the platform
 * MIME table.
 */
package com.example.app.utils;

import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 选择的图片和视频
 */
public class PictureAndVideoSelectUtils {

    /** 按文件扩展名判断是否视频 */
    public static boolean isVideo(LocalMedia media) {
        String path = media.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, e.g. /a.b/clip has no extension and
        // so gives false.
        String ext = dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot + 1);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null && type.startsWith("video/");
    }
}
