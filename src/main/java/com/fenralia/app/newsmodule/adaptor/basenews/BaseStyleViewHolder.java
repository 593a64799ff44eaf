package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 列表样式 ViewHolder 基类：第一次量出宽度后按宽度调整图片区域
 */
public class BaseStyleViewHolder {

    public View itemView;

    public BaseStyleViewHolder(View view) {
        this.itemView = view;
        view.setTag(this);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (itemView.getWidth() > 0) {
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    resizeImgLayout(itemView.getWidth());
                }
                return true;
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 按列表宽度调整图片高度，子类按比例实现
     */
    protected void resizeImgLayout(int width) {
    }
}
