package com.fenralia.app.newsmodule.fragment.cebian;

import java.util.List;

/**
 * 频道分类标签
 */
public class NavigateTagBean {

    public boolean state;
    public Data data;

    public static class Data {
        public List<Meta> meta;
    }

    public static class Meta {
        public String id;
        public String name;
    }
}
