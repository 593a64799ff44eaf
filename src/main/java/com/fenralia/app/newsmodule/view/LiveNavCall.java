/*
 * Result callback for a live-nav list load; fault carries no error detail.
 */
package com.fenralia.app.newsmodule.view;

import com.fenralia.app.model.news.ArticleListData;

/**
 * 直播导航页接收列表结果
 */
public interface LiveNavCall {
    void success(ArticleListData data);

    void fault();
}
