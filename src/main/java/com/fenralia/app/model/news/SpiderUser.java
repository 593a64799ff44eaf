/*
 * Serializable, read-only view of an article author's id, name and image: the private fields have
 * getters and no setters in this class.
 */
package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * 文章的作者（号）
 */
public class SpiderUser implements Serializable {
    private String userId;
    private String userName;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
