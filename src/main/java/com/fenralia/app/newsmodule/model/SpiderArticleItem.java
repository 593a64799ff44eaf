/*
 * Plain data holder for an author article as read from the server, pairing the article fields with
 * a nested SpiderInfo that carries the author's id, name, image and a follow flag.
 */
package com.fenralia.app.newsmodule.model;

/**
 * 作者（自媒体号）文章，带作者信息与关注状态
 */
public class SpiderArticleItem {
    public int type;
    public String title;
    public String url;
    public String logo;
    public long id;
    public String catalogId;
    public String publishdate_format;
    public SpiderInfo spiderInfo;

    public static class SpiderInfo {
        public String userId;
        public String userName;
        public String userImage;
        public boolean attention;
    }
}
