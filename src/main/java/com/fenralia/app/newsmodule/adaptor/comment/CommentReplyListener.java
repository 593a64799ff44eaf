/*
 * Two overloads let the receiver tell a top-level comment from a reply; CommentAdapter calls one
 * or the other according to the row's class.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * 点评论或回复去回复它
 */
public interface CommentReplyListener {
    void onCommentReply(NewsCommentItem item);

    void onCommentReply(ReplyCommentItem item);
}
