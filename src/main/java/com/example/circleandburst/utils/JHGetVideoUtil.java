package com.example.circleandburst.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.circleandburst.bean.JHPickVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JHGetVideoUtil {

    /** 媒体库中的本地视频，新的在前，只要文件还在的 */
    public static List<JHPickVideoInfo> getAllVideo(Context context) {
        List<JHPickVideoInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                list.add(new JHPickVideoInfo(path));
            }
        }
        cursor.close();
        return list;
    }
}
