/*
 * Base BaseAdapter for a single row layout. getView inflates a row only when no recycled view is
 * given and attaches a ViewHolder as its tag. It then hands that holder, the item and the position
 * to onFillComponentData. The ViewHolder caches findViewById results per id, so a recycled row
 * looks up each child once.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView 的通用适配器：一种行布局，子类填数据
 */
public abstract class JHAbsBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<T> listData = new ArrayList<>();

    public JHAbsBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void onFillComponentData(ViewHolder holder, T bean, int position);

    public Context getContext() {
        return context;
    }

    public List<T> getListData() {
        return listData;
    }

    /**
     * Null becomes an empty list so getCount never dereferences null. A non-null list is kept by
     * reference, so later changes to it show after notifyDataSetChanged.
     */
    public void setListData(List<T> listData) {
        this.listData = listData == null ? new ArrayList<T>() : listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // This runs for both fresh and recycled rows, so subclasses must set every view they
        // touch. Otherwise a row can keep content from its previous item.
        onFillComponentData((ViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }

    public static class ViewHolder {
        private final View root;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View root) {
            this.root = root;
        }

        public View getComponentById(int id) {
            View view = views.get(id);
            // A child missing from the layout is cached as null, which this check treats as a
            // miss, so it is searched again on every call.
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
