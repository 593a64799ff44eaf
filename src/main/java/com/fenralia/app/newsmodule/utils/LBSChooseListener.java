/*
 * Eagerly created singleton whose result handler refreshes the given news list fragment through
 * doRefresh.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Intent;

import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/**
 * 地区选择结果：按所选地区的栏目重新加载列表
 */
public class LBSChooseListener {

    private static final LBSChooseListener instance = new LBSChooseListener();

    public static LBSChooseListener getInstance() {
        return instance;
    }

    public void onActivityResult(Intent data, BaseNewsListFragment fragment) {
        fragment.doRefresh();
    }
}
