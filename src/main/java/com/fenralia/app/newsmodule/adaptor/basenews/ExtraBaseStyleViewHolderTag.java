/*
 * Adds nothing to BaseStyleViewHolder beyond a separate type that uses the single-view
 * constructor.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

/**
 * 图集等扩展样式的 ViewHolder 基类
 */
public class ExtraBaseStyleViewHolderTag extends BaseStyleViewHolder {

    public ExtraBaseStyleViewHolderTag(View itemView) {
        super(itemView);
    }
}
