package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/**
 * 主评论下的一条回复
 */
public class ReplyCommentItem {

    private long commentid;
    private String userid;
    private String nickname;
    private String toNickname;
    private String content;
    /** 被回复的主评论正文 */
    private String mainComment;
    /** 所属主评论 */
    public long parentCid;

    public static ReplyCommentItem parse(JSONObject json) {
        ReplyCommentItem item = new ReplyCommentItem();
        item.commentid = json.optLong("commentid");
        item.userid = json.optString("userid");
        item.nickname = json.optString("nickname");
        item.toNickname = json.optString("toNickname");
        item.content = json.optString("content");
        return item;
    }

    public long getCommentid() {
        return commentid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getContent() {
        return content;
    }

    public String getMainComment() {
        return mainComment;
    }

    public void setMainComment(String mainComment) {
        this.mainComment = mainComment;
    }
}
