package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的一页：meta 为本页条目，more 表示后面还有
 */
public class SearchPage<T> {
    public List<T> meta = new ArrayList<>();
    public boolean more;

    public List<T> getMeta() {
        return meta;
    }
}
