package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 直播频道等扩展样式的 ViewHolder 基类
 */
public abstract class BaseExtraStyleViewHolder extends BaseStyleViewHolder {

    public BaseExtraStyleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setExtraLiveStyleItemData(ArticleItem item);
}
