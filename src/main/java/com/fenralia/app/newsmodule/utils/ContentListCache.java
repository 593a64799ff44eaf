/*
 * Holds prefetched list pages keyed by page number for one column. The caller sets catalog id,
 * page number and page size, then preload2 asks NewsListDataInvoker for that page and stores it
 * when it arrives, and getCache2 hands the map to the list when it loads more. The map can be
 * passed in, so several holders can share one cache.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表分页缓存：预先取下一页，加载更多时直接使用
 */
public class ContentListCache<T> {

    private final Map<Integer, T> cache2;
    private String catalogId;
    private int pageNum;
    private int pageSize;

    public ContentListCache(Map<Integer, T> cache2) {
        // A null map is replaced by a new HashMap, so cache2 is never null.
        this.cache2 = cache2 == null ? new HashMap<>() : cache2;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<Integer, T> getCache2() {
        return cache2;
    }

    public void clear() {
        cache2.clear();
    }

    /**
     * 预加载 pageNum 页，已有缓存时不再请求
     */
    public void preload2() {
        // Copied now so a setPageNum during the request does not change the key the result is
        // stored under.
        final int page = pageNum;
        // Nothing is fetched without a column, and a page already in the map is not fetched again.
        if (catalogId == null || cache2.containsKey(page)) {
            return;
        }
        new NewsListDataInvoker(new DataInvokeCallBack<ArticleListData>() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(ArticleListData data) {
                // The cast assumes T is ArticleListData. Example: pageNum 3 stores the reply under
                // key 3.
                cache2.put(page, (T) data);
            }

            // A failed fetch stores nothing, so a later preload2 for the same page requests it
            // again.
            @Override
            public void fault(Object obj) {
            }
        }).getArticleListById(catalogId, page, pageSize);
    }
}
