package com.fenralia.app.newsmodule.model;

/**
 * 新闻搜索结果的一条
 */
public class SearchByesitem {
    public int type;
    public String title;
    public String url;
    public String logo;
    public long docId;
    public String ReferTarget;
    public String catalogId;
    public String publishdate_format;
}
