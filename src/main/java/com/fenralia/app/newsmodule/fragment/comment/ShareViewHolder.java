package com.fenralia.app.newsmodule.fragment.comment;

import android.view.View;

/**
 * 评论分享浮层
 */
public class ShareViewHolder {

    public final View itemView;

    public ShareViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
