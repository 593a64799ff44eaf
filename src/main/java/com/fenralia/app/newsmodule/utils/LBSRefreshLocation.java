/*
 * Holds one news list fragment for its lifetime; start calls that fragment's doRefresh directly.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/**
 * 自动定位模式下刷新前重新定位，然后刷新列表
 */
public class LBSRefreshLocation {

    private final BaseNewsListFragment fragment;

    public LBSRefreshLocation(BaseNewsListFragment fragment) {
        this.fragment = fragment;
    }

    public void start(Context context) {
        fragment.doRefresh();
    }
}
