/*
 * Implemented by CMS-style rows to fill their views from one ArticleItem.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import com.fenralia.app.model.news.ArticleItem;

/**
 * CMS 样式行：绑定文章数据
 */
public interface CMSStyleItemHandle {
    void setCMSStyleItemData(ArticleItem item);
}
