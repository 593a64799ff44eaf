package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索的一页结果：more 表示后面还有
 */
public class SearchMsgReciver {
    public boolean more;
    public List<SearchNewsItem> searchNewsItems = new ArrayList<>();
}
