/*
 * Report hook for a posted comment, with the replied-to user's name and id.
 */
package com.fenralia.app.newsmodule.datacollect;

/**
 * 发表评论后上报
 */
public interface IButtonClickComment {
    void collectComment(String content, String beReplayUserName, String beReplayUserId);
}
