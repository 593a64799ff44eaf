/*
 * Base RecyclerView adapter that keeps its own copy of a list and the context. It answers item
 * count and bounds-checked lookups from that list and holds an optional row click listener for
 * subclasses.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表与 context
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.context = context;
        setData(data);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list are not seen here; null gives an
        // empty list.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    public T getItem(int position) {
        // Out-of-range positions such as -1 or data.size() return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** 行点击（isLongClick 为长按） */
    public interface ItemClickListener {
        void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter mAdapter);
    }

    protected ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
