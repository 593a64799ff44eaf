package com.fenralia.app.newsmodule.model;

/**
 * 搜到的应用（服务）：名称、图标、地址
 */
public class SearchAppItem {
    public String name;
    public String logo;
    public String url;
}
