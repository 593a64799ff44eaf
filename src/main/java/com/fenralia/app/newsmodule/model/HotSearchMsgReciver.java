package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热门文章与热词
 */
public class HotSearchMsgReciver extends SearchMsgReciver {
    public List<SearchHotArticleItem> hotArticles = new ArrayList<>();
    public List<SearchHotWordItem> hotwordes = new ArrayList<>();
}
