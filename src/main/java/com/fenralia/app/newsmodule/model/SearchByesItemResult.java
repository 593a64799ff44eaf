package com.fenralia.app.newsmodule.model;

/**
 * 按类型搜索新闻的结果
 */
public class SearchByesItemResult {
    public SearchPage<SearchByesitem> data;

    public boolean haveMore() {
        return data != null && data.more;
    }
}
