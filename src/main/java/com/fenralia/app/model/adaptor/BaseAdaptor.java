/*
 * Backs a list adapter with a raw List. The count is zero while the list is null, items come
 * straight from the list, and each id equals its position.
 */
package com.fenralia.app.model.adaptor;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，数据为 listContentData
 */
public abstract class BaseAdaptor extends BaseAdapter {

    protected List listContentData;

    public List getListContentData() {
        return listContentData;
    }

    public void setListContentData(List listContentData) {
        this.listContentData = listContentData;
    }

    @Override
    public int getCount() {
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if the list is null or the position is outside it.
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
