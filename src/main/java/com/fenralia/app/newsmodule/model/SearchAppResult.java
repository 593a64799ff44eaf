package com.fenralia.app.newsmodule.model;

/**
 * 应用（服务）搜索的一页结果
 */
public class SearchAppResult {
    public SearchPage<SearchAppItem> data;

    public boolean haveMore() {
        return data != null && data.more;
    }
}
