package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * 新闻搜索结果的一条：文章与所在栏目
 */
public class SearchNewsItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem;
}
