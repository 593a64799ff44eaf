/*
 * Hides the shared title bar, which stays in the layout as a gone view.
 */
package com.fenralia.app.model.activity;

/**
 * 页面自带标题（blackView、title、save）的基类，不显示通用标题栏
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
