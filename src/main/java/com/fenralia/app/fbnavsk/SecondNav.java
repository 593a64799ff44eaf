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
    private androidx.viewpager.widget.ViewPager pager;
    private net.lucode.hackware.magicindicator.MagicIndicator indicator;

    /**
     * 参数 catalog：其导航的子栏目（categoryChildren）成二级标签，每个标签一页文章列表；“+”打开栏目编辑
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        com.fenralia.app.model.news.CatalogItem catalog = getArguments().getParcelable("catalog");
        navigateItems = new java.util.ArrayList<>();
        for (Object o : catalog.getNavigate().getCategoryChildren()) {
            com.fenralia.app.reslib.enums.Navigate child = ((com.fenralia.app.reslib.enums.Navigate.CategoryChildren) o).getNavigate();
            com.fenralia.app.model.news.CatalogItem item = new com.fenralia.app.model.news.CatalogItem();
            item.setCatid(child.getCatid());
            item.setCatname(child.getCatname());
            item.setCatalog_type(child.getCategory());
            item.setNavigate(child);
            item.setSnavigate_type(child.getSnavigate_type());
            navigateItems.add(item);
        }
        mRootView = inflater.inflate(com.fenralia.app.newsmodule.R.layout.second_nav, container, false);
        mShowEdit = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.expand_Btn);
        mCatalogItemContainer = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.mCatalogItemContainer);
        tableBottomDivide = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.tableBottomDivide);
        pager = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.secondPager);
        indicator = mRootView.findViewById(com.fenralia.app.newsmodule.R.id.secondIndicator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, pager);
        mEditColumnView = new com.fenralia.app.xnav.EditColumnViewX(getContext(), catalog.getCatid());
        mEditColumnView.setBackgroundColor(android.graphics.Color.WHITE);
        mEditColumnView.setVisibility(android.view.View.GONE);
        ((android.view.ViewGroup) mRootView.findViewById(com.fenralia.app.newsmodule.R.id.editContainer)).addView(mEditColumnView);
        SecondNavInitDataKt.initDataOnce(this);
        new InitTableViewRunnable(this, kotlinx.coroutines.GlobalScope.INSTANCE).run();
        showTabs();
        return mRootView;
    }

    /** 按我的栏目建标签与分页 */
    private void showTabs() {
        if (pager == null) {
            return;
        }
        final java.util.List<com.fenralia.app.xnav.room.NavChannel> channels = new java.util.ArrayList<>(tabChannels);
        pager.setAdapter(new androidx.fragment.app.FragmentStatePagerAdapter(getChildFragmentManager(), androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public Fragment getItem(int position) {
                android.os.Bundle args = new android.os.Bundle();
                args.putString("id", channels.get(position).getId());
                for (com.fenralia.app.model.news.CatalogItem item : navigateItems) {
                    if (item.getCatid().equals(channels.get(position).getId())) {
                        args.putParcelable("catalog", item);
                    }
                }
                Fragment fragment = new com.fenralia.app.newsmodule.fragment.BaseNewsListFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(android.content.Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView title =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                title.setText(channels.get(index).getName());
                title.setNormalColor(android.graphics.Color.GRAY);
                title.setSelectedColor(secondTabColors != null ? secondTabColors.first : android.graphics.Color.BLACK);
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(android.content.Context context) {
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().getViewTreeObserver().addOnPreDrawListener(new IndicatorPreDrawListener(this, commonNavigator));
    }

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
        showTabs();
    }

    @Override
    public void onSelect(com.fenralia.app.xnav.room.NavChannel channel) {
        if (mEditColumnView != null) {
            mEditColumnView.setVisibility(android.view.View.GONE);
        }
        for (int i = 0; i < tabChannels.size(); i++) {
            if (tabChannels.get(i).getId().equals(channel.getId()) && pager != null) {
                pager.setCurrentItem(i);
            }
        }
    }
}
