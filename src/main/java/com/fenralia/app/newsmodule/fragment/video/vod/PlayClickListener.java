package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 列表中视频的播放按钮点击
 */
public interface PlayClickListener {
    void onPlayIcoClick(View parent, ViewGroup layoutVideo, ArticleItem articleItem);
}
