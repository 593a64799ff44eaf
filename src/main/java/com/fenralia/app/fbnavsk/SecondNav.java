package com.fenralia.app.fbnavsk;

import androidx.fragment.app.Fragment;

/**
 * 二级导航页：二级标签栏与其底部分割线
 */
public class SecondNav extends Fragment {

    protected boolean secondTabIsNotOnToolBar;
    protected android.view.View tableBottomDivide;

    public boolean getSecondTabIsNotOnToolBar() {
        return secondTabIsNotOnToolBar;
    }

    public void setTableBottomDivideVisible(boolean visible) {
        if (tableBottomDivide != null) {
            tableBottomDivide.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
