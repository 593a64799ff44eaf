/*
 * Builds a second-level tab page from the catalog argument. Each child navigate becomes a
 * CatalogItem, the tabs come from tabChannels, and each tab pages to a news list fragment whose
 * catalog is matched by channel id. An EditColumnViewX sits hidden in the layout and onClick
 * toggles it. Closing it records which channel to show, so that onChange can rebuild the tabs from
 * the new list and move to that channel. showTabs works on a copy of tabChannels, so changes to
 * the list take effect only when it runs again.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.xnav.EditColumnViewX;
import com.fenralia.app.xnav.NavToolKtKt;
import com.fenralia.app.xnav.room.NavChannel;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

/**
 * 二级导航页：二级标签栏与其底部分割线
 */
public class SecondNav extends Fragment implements View.OnClickListener,
        EditColumnViewX.OnChangeListener, EditColumnViewX.OnChannelSelectLisener {

    public EditColumnViewX mEditColumnView;
    public List<CatalogItem> navigateItems;
    public View mShowEdit, mRootView, expand_Btn, mCatalogItemContainer;
    public CommonNavigator commonNavigator;
    public Pair<Integer, Integer> secondTabColors;
    /** 当前二级标签（我的栏目） */
    public final List<NavChannel> tabChannels = new ArrayList<>();

    /** 二级栏目内容页 */
    public ViewPager viewPager;
    public CatalogContentFragmentAdapter contentFragmentAdapter;
    /** 页面内含直播组件（切页时暂停、恢复其播放） */
    public boolean containsShanshiping;

    protected boolean secondTabIsNotOnToolBar;
    protected View tableBottomDivide;
    /**
     * Both are bound in onCreateView. showTabs returns early while pager is null, so it does
     * nothing before then.
     */
    private ViewPager pager;
    private MagicIndicator indicator;
    /** 栏目编辑关闭后要显示的栏目 */
    private String shownChannelId;

    /**
     * 参数 catalog：其导航的子栏目（categoryChildren）成二级标签，每个标签一页文章列表；“+”打开栏目编辑
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments, the catalog and its navigate are used without checks, so the fragment
        // needs a catalog argument that carries a navigate with a child list.
        CatalogItem catalog = getArguments().getParcelable("catalog");
        navigateItems = new ArrayList<>();
        // Each entry is cast to Navigate.CategoryChildren, and its fields are copied into a fresh
        // CatalogItem that a tab can later pass to its list page.
        for (Object o : catalog.getNavigate().getCategoryChildren()) {
            Navigate child = ((Navigate.CategoryChildren) o).getNavigate();
            CatalogItem item = new CatalogItem();
            item.setCatid(child.getCatid());
            item.setCatname(child.getCatname());
            item.setCatalog_type(child.getCategory());
            item.setNavigate(child);
            item.setSnavigate_type(child.getSnavigate_type());
            item.setTag_name(child.getTag_name());
            navigateItems.add(item);
        }
        // 二级标签颜色：first 普通，second 选中（导航配置的二级导航色）
        secondTabColors = TabLayoutColorKt.getTabLayoutStateColor(inflater.getContext(), catalog.getNavigate().getSecond_navigate());
        mRootView = inflater.inflate(R.layout.second_nav, container, false);
        mShowEdit = mRootView.findViewById(R.id.expand_Btn);
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer);
        tableBottomDivide = mRootView.findViewById(R.id.tableBottomDivide);
        pager = mRootView.findViewById(R.id.secondPager);
        indicator = mRootView.findViewById(R.id.secondIndicator);
        // The helper makes the indicator follow the pager's scrolling and selection. The navigator
        // itself is set later, in showTabs.
        ViewPagerHelper.bind(indicator, pager);
        // Created with the top catalog id and kept hidden. It is placed in editContainer here, and
        // onClick shows it.
        mEditColumnView = new EditColumnViewX(getContext(), catalog.getCatid());
        mEditColumnView.setBackgroundColor(Color.WHITE);
        mEditColumnView.setVisibility(View.GONE);
        ((ViewGroup) mRootView.findViewById(R.id.editContainer)).addView(mEditColumnView);
        // Both setup steps run before showTabs, which builds the tabs from whatever tabChannels
        // holds at that moment.
        SecondNavInitDataKt.initDataOnce(this);
        // run() is called directly, so it executes on the calling thread and is not posted.
        new InitTableViewRunnable(this, GlobalScope.INSTANCE).run();
        showTabs();
        return mRootView;
    }

    /** 按我的栏目建标签与分页 */
    private void showTabs() {
        if (pager == null) {
            return;
        }
        // This is a snapshot: later edits to tabChannels do not reach the adapters. For example,
        // with channels A, B and C, both the pager and the tab strip report 3 until the next call.
        final List<NavChannel> channels = new ArrayList<>(tabChannels);
        // A new adapter on each call replaces every page. Under this behavior only the page on
        // screen is resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("id", channels.get(position).getId());
                // If no item has the channel id, the page gets only the id and no catalog. If
                // several match, the last one wins.
                for (CatalogItem item : navigateItems) {
                    if (item.getCatid().equals(channels.get(position).getId())) {
                        args.putParcelable("catalog", item);
                    }
                }
                Fragment fragment = new BaseNewsListFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(channels.get(index).getName());
                title.setNormalColor(secondTabColors.first);
                title.setSelectedColor(secondTabColors.second);
                // Tapping a title moves the pager, and the bound helper then updates the selected
                // colour.
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator bar is drawn; the selection shows only through the title colours.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // A new pre-draw listener on the title row is registered each time the tabs are rebuilt.
        // It receives this fragment and the new navigator.
        commonNavigator.getTitleContainer().getViewTreeObserver().addOnPreDrawListener(new IndicatorPreDrawListener(this, commonNavigator));
    }

    public boolean getSecondTabIsNotOnToolBar() {
        return secondTabIsNotOnToolBar;
    }

    public void setTableBottomDivideVisible(boolean visible) {
        if (tableBottomDivide != null) {
            tableBottomDivide.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 标签栏显示我的栏目 */
    public void setTabLayoutData() {
        // Replaces the list rather than appending to it. With no editor the list ends up empty.
        // The tabs are not rebuilt here; showTabs must run afterwards.
        tabChannels.clear();
        if (mEditColumnView != null) {
            tabChannels.addAll(mEditColumnView.getUserChannelList());
        }
    }

    /** “+”打开栏目编辑，编辑打开时再点关闭它，仍显示当前栏目 */
    @Override
    public void onClick(View v) {
        if (mEditColumnView == null) {
            return;
        }
        if (mEditColumnView.getVisibility() == View.VISIBLE) {
            // Remembers the id of the page now shown. An index past the end, as with no tabs,
            // passes null, so onChange matches no tab.
            int current = pager.getCurrentItem();
            closeEditor(current < tabChannels.size() ? tabChannels.get(current).getId() : null);
        } else {
            mEditColumnView.setVisibility(View.VISIBLE);
        }
    }

    /** 关闭栏目编辑：保存后 onChange 按我的栏目重建标签 */
    private void closeEditor(String channelId) {
        // Stored before closing, so onChange can read it when the new list arrives.
        shownChannelId = channelId;
        mEditColumnView.setVisibility(View.GONE);
        NavToolKtKt.closeProcess(mEditColumnView);
    }

    @Override
    public void onChange(List<NavChannel> list) {
        tabChannels.clear();
        tabChannels.addAll(list);
        showTabs();
        // Looks up the stored id in the new list. Example: with id B and a new list C, B, the
        // pager moves to 1. If B was removed, no move is made.
        for (int i = 0; i < tabChannels.size(); i++) {
            if (tabChannels.get(i).getId().equals(shownChannelId)) {
                pager.setCurrentItem(i);
            }
        }
    }

    /** 点我的栏目中的一个：关闭编辑并显示它 */
    @Override
    public void onSelect(NavChannel channel) {
        if (mEditColumnView != null) {
            closeEditor(channel.getId());
        }
    }
}
