package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * 文章
 */
public class ArticleItem implements Serializable {

    private int type;
    private String content;
    private boolean linkNews;
    private String title;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private long id;
    private String summary;
    private int isAdvertisement;
    private int isBarrage;
    private String referSourceID;
    private String isComment;
    /** 第三方 sdk 参数 */
    public String sdkPara;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public void setReferSourceID(String referSourceID) {
        this.referSourceID = referSourceID;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
