/*
 * Lets a navigation page show, hide and report its location chooser, and expose a view.
 */
package com.fenralia.app.model.interfaces;

import android.view.View;

/**
 * 带地区选择的导航页
 */
public interface LBSNavigate {
    void setChooseLocationVisible(boolean visible);

    boolean getChooseLocationVisible();

    View getInterceptView();
}
