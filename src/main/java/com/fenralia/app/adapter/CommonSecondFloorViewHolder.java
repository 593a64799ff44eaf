package com.fenralia.app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 二楼列表行：绑定一条数据
 */
public class CommonSecondFloorViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonSecondFloorViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected void onBindViewHolder(T data) {
    }
}
