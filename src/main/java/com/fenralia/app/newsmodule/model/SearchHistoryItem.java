package com.fenralia.app.newsmodule.model;

/**
 * 一条搜索历史
 */
public class SearchHistoryItem {
    private final String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
