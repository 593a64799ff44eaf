/*
 * One row of a user search result; the author's id sits in the nested AuthorInfo.
 */
package com.fenralia.app.appfactory.model;

/**
 * 用户搜索结果的一行：头像、昵称、粉丝数、是否已关注、作者信息
 */
public class SearchUserItem {
    public String avatar;
    public String nickName;
    public int fansCount;
    public boolean isAttention;
    public AuthorInfo authorInfo;

    public static class AuthorInfo {
        public String authorId;
    }
}
