/*
 * Base adapter that can cap how many rows it shows; subclasses supply getView.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类：显示 dataList 的前 count 项（默认全部）
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> dataList;
    private final Context context;
    private int count = -1;

    public MyBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 设置显示条数
     */
    public void setCount(int totalSize) {
        count = totalSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A negative count shows all rows; otherwise the cap never exceeds the data. With 10
        // items, setCount(3) gives 3, setCount(20) gives 10 and setCount(0) gives none.
        return count < 0 ? dataList.size() : Math.min(count, dataList.size());
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
