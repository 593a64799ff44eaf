package com.fenralia.app.newsmodule.addnewslike.p;

/**
 * 详情页点赞状态
 */
public class NewsLikePresenter {

    /** 1 已赞 */
    private int isSupport;

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
