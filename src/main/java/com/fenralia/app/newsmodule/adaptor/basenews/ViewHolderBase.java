/*
 * RecyclerView holder base that gives subclasses shortcuts over itemView. findViewById infers the
 * wanted view type at the call site, so no cast is written. getContext returns the row's context,
 * and generateRoundShapeDrawable delegates rounded solid backgrounds to DefaultBgUtil. catalogItem
 * is public and is set by callers.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;

import com.fenralia.app.model.news.CatalogItem;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.utils.DefaultBgUtil;

/**
 * 行 ViewHolder 基类：在行视图中查找子视图
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    /** 行所属栏目 */
    public CatalogItem catalogItem;

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    protected <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** 圆角纯色背景 */
    protected GradientDrawable generateRoundShapeDrawable(int radius, int color) {
        return DefaultBgUtil.generateRoundShapeDrawable(radius, color);
    }
}
