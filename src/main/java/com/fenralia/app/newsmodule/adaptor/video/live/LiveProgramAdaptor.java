/*
 * Base for program guide adapters. It owns the ProgramListItem rows and the selected index, and
 * leaves row views to subclasses.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fenralia.app.model.news.ProgramListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单列表适配器：selectedIndex 为正在播放的行，-1 为无
 */
public abstract class LiveProgramAdaptor extends BaseAdapter {

    /**
     * Assigning it does not redraw; notifyDataSetChanged applies it.
     */
    public int selectedIndex = -1;
    protected Context context;
    protected final List<ProgramListItem> list = new ArrayList<>();

    public LiveProgramAdaptor(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows in place and redraws. selectedIndex is kept as is, and data must not be
     * null.
     */
    public void setListContentData(List<ProgramListItem> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
