package com.fenralia.app.newsmodule.guanzhu;

/**
 * 推荐作者
 */
public class PageRecords {
    private String userId;
    private String userNickName;
    private String userLogo;
    private String introduce;
    private boolean isFollowed;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isFollowed() {
        return isFollowed;
    }
}
