package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表与组件 ViewHolder 基类，rootView 为行的根视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
