package com.fenralia.app.newsmodule.model;

/**
 * 搜索热词
 */
public class SearchHotWordItem {
    private final String hotName;

    public SearchHotWordItem(String hotName) {
        this.hotName = hotName;
    }

    public String getHotName() {
        return hotName;
    }
}
