/*
 * RecyclerView holder base that exposes the item view again as rootView, an optional CatalogItem
 * from the second constructor, and the row's context.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.CatalogItem;

/**
 * 列表与组件 ViewHolder 基类，rootView 为行的根视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same object as itemView, assigned once in the constructor.
     */
    public View rootView;
    /** 行所属栏目 */
    public CatalogItem catalogItem;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public BaseViewHolder(View itemView, CatalogItem catalogItem) {
        this(itemView);
        this.catalogItem = catalogItem;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
