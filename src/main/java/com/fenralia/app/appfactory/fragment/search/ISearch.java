package com.fenralia.app.appfactory.fragment.search;

/**
 * 搜索结果页：换关键词重新搜索
 */
public interface ISearch {
    void updateKeyword(String keyword);
}
