/*
 * Plain holder, not a RecyclerView.ViewHolder, that wraps a row view and tags that view with
 * itself. It waits for the first pre-draw pass in which the view has a positive width, then calls
 * resizeImgLayout once with that width. Subclasses override resizeImgLayout and destroy.
 * findViewById searches view, which can be reassigned after construction, while getContext always
 * uses itemView.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fenralia.app.model.news.CatalogItem;

/**
 * 列表样式 ViewHolder 基类：第一次量出宽度后按宽度调整图片区域
 */
public class BaseStyleViewHolder {

    public View itemView;
    /** 行视图（可为 ViewStub，展开后指向展开的布局） */
    public View view;
    public CatalogItem catalogItem;

    public BaseStyleViewHolder(View view, CatalogItem catalogItem) {
        this(view);
        this.catalogItem = catalogItem;
    }

    public BaseStyleViewHolder(View view) {
        this.itemView = view;
        this.view = view;
        view.setTag(this);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draw can fire before layout has given the view a width, so the listener
                // stays registered until a positive width arrives and then removes itself.
                if (itemView.getWidth() > 0) {
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    resizeImgLayout(itemView.getWidth());
                }
                // Returning true lets the frame draw; returning false would cancel it.
                return true;
            }
        });
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /** 行不再使用时释放（子类移除监听） */
    public void destroy() {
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
