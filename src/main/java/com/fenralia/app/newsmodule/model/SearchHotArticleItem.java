package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * 热门文章：文章与所在栏目
 */
public class SearchHotArticleItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem;
}
