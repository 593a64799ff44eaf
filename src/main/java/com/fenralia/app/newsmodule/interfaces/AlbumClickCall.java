package com.fenralia.app.newsmodule.interfaces;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 专辑列表选中某一集
 */
public interface AlbumClickCall {
    void clickItem(ArticleItem item);
}
