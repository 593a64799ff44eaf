package com.lanmelor.model.attentionlist;

import com.fenralia.app.newsmodule.model.SearchPage;

/**
 * 按关键词搜索公众号的结果
 */
public class SearchPublicNumber {
    public SearchPage<PublicNumber> data;
}
