package com.fenralia.app.newsmodule.fragment.cebian;

import java.util.List;

/**
 * 频道分类标签
 */
public class NavigateTagBean {

    public boolean state;
    public DataBean data;

    public static class DataBean {
        public List<MetaBean> meta;

        public static class MetaBean {
            public String id;
            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
