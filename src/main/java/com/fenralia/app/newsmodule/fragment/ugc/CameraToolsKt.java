package com.fenralia.app.newsmodule.fragment.ugc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照
 */
public class CameraToolsKt {

    /** 最近一次拍照的图片文件 */
    public static File file;

    /**
     * 打开相机拍照，结果在 requestCode 中返回，图片写入 file
     */
    public static void openCamera(Activity activity, int requestCode) {
        File dir = activity.getExternalCacheDir() == null ? activity.getCacheDir() : activity.getExternalCacheDir();
        file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
