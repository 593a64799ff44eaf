package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐作者回复：data.pageRecords 本页的号，data.hasNextPage 是否还有下一页
 */
public class GuanZhuModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean hasNextPage;
        private List<PageRecords> pageRecords = new ArrayList<>();

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }
}
