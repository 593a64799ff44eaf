package com.fenralia.app.model.news;

/**
 * 文章作者（号）
 */
public class SpiderUser {

    private String userId;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }
}
