/*
 * Adds nothing to JHShowImgBigAdapter beyond a constructor taking a context.
 */
package com.example.circleandburst.adapter;

import android.content.Context;

/**
 * 帖子行里的图片和视频：点视频播放，点图片看大图
 */
public class JHShowImgAdapter extends JHShowImgBigAdapter {

    public JHShowImgAdapter(Context context) {
        super(context);
    }
}
