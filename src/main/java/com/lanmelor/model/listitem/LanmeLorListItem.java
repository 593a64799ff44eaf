package com.lanmelor.model.listitem;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 作者号动态：文章（articleItem）或普通动态（dynamicContentDao）
 */
public class LanmeLorListItem {

    private String userId;
    private String userNickName;
    private String userImage;
    private String createTime_formate;
    private String description;
    private int commentNumber;
    private String pressNumber_formate;
    private ArticleItem articleItem;
    private DynamicContentDao dynamicContentDao;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCreateTime_formate() {
        return createTime_formate;
    }

    public String getDescription() {
        return description;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public String getPressNumber_formate() {
        return pressNumber_formate;
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public DynamicContentDao getDynamicContentDao() {
        return dynamicContentDao;
    }

    public boolean isArticleItem() {
        return articleItem != null;
    }

    public static class DynamicContentDao {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
