/*
 * Immutable pair of a reply count and the top-level comment those replies belong to.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import com.fenralia.app.newsmodule.model.NewsCommentItem;

/**
 * 主评论下"共 n 条回复"一行
 */
public class MoreReplyItem {

    public final int count;
    public final NewsCommentItem master;

    public MoreReplyItem(int count, NewsCommentItem master) {
        this.count = count;
        this.master = master;
    }
}
