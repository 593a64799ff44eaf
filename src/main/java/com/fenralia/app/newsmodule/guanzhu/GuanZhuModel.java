package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐作者回复：data.pageRecords
 */
public class GuanZhuModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PageRecords> pageRecords = new ArrayList<>();

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }
}
