/*
 * Wraps one page of author-article search results and answers whether more pages can be loaded.
 */
package com.fenralia.app.newsmodule.model;

/**
 * 按关键词搜索作者文章的结果
 */
public class SearchSpiderArticleResult {
    public SearchPage<SpiderArticleItem> data;

    /**
     * False when nothing was parsed into data, so a missing payload ends paging instead of
     * throwing; otherwise the page's own more flag decides.
     */
    public boolean haveMore() {
        return data != null && data.more;
    }
}
