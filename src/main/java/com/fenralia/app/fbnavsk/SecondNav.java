package com.fenralia.app.fbnavsk;

import androidx.fragment.app.Fragment;

/**
 * 二级导航页：二级标签栏与其底部分割线
 */
public class SecondNav extends Fragment implements android.view.View.OnClickListener,
        com.fenralia.app.xnav.EditColumnViewX.OnChangeListener, com.fenralia.app.xnav.EditColumnViewX.OnChannelSelectLisener {

    public com.fenralia.app.xnav.EditColumnViewX mEditColumnView;
    public java.util.List<com.fenralia.app.model.news.CatalogItem> navigateItems;
    public android.view.View mShowEdit, mRootView, expand_Btn, mCatalogItemContainer;
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator;
    public android.util.Pair<Integer, Integer> secondTabColors;
    /** 当前二级标签（我的栏目） */
    public final java.util.List<com.fenralia.app.xnav.room.NavChannel> tabChannels = new java.util.ArrayList<>();

    /** 二级栏目内容页 */
    public androidx.viewpager.widget.ViewPager viewPager;
    public com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter contentFragmentAdapter;
    /** 页面内含直播组件（切页时暂停、恢复其播放） */
    public boolean containsShanshiping;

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

    /** 标签栏显示我的栏目 */
    public void setTabLayoutData() {
        tabChannels.clear();
        if (mEditColumnView != null) {
            tabChannels.addAll(mEditColumnView.getUserChannelList());
        }
    }

    @Override
    public void onClick(android.view.View v) {
        if (mEditColumnView != null) {
            mEditColumnView.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onChange(java.util.List<com.fenralia.app.xnav.room.NavChannel> list) {
        tabChannels.clear();
        tabChannels.addAll(list);
    }

    @Override
    public void onSelect(com.fenralia.app.xnav.room.NavChannel channel) {
        if (mEditColumnView != null) {
            mEditColumnView.setVisibility(android.view.View.GONE);
        }
    }
}
