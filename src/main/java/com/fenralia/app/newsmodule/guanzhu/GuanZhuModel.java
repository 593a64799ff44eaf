package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注号列表回复：data.pageRecords 本页的号，data.hasNextPage 是否还有下一页
 */
public class GuanZhuModel {

    public Data data;

    public static class Data {
        public boolean hasNextPage;
        public List<PageRecords> pageRecords = new ArrayList<>();
    }
}
