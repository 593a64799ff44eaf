/*
 * SmartRefreshLayout subclass, inflatable from XML, that adds a header colour setter.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 应用的下拉刷新布局
 */
public class XSmartRefreshLayout extends SmartRefreshLayout {

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 下拉头部的背景色 */
    public void setHeaderBackgroundColor(int color) {
        // Sets the background of the whole layout, not only the header area.
        setBackgroundColor(color);
    }
}
