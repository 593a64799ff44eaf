/*
 * Plain ListView subclass that adds only the refresh and load-more callback interface for callers
 * to implement.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可刷新的列表
 */
public class XRefreashListView extends ListView {

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新与加载更多
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
