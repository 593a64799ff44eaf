/*
 * Abstract RecyclerView holder for extended-style rows. It tags its item view with itself so code
 * that holds only the view can recover it. Subclasses bind an ArticleItem in
 * setExtraLiveStyleItemData.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 直播频道等扩展样式的 ViewHolder 基类（列表行与宫格格子共用）
 */
public abstract class BaseExtraStyleViewHolder extends RecyclerView.ViewHolder {

    public BaseExtraStyleViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public abstract void setExtraLiveStyleItemData(ArticleItem item);
}
