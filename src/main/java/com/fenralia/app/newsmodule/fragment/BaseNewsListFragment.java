/*
 * Shows one catalog's articles as a paged ListView inside a pull-to-refresh layout, with optional
 * LBS and special-effect headers above a header container holding a weather view and a component
 * container. onCreate builds that header container and then the result callback (by reflection)
 * and the data invoker, in that order. initView wires the list, adaptor, headers and listeners,
 * and initOther then replays the cached first page and calls onRefresh. Refreshes and load-more
 * calls go through getNewsListData to the invoker, and results come back to the inner callback's
 * success or fault. pageNum and isLoading are shared by all these paths and keep one request in
 * flight. The fragment also drives in-list video playback and a two-state scroll-to-top toggle for
 * the toolbar.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.interfaces.LBSNavigate;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.ListDividerLayerUtilKt;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LiveNavCall;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.newsmodule.view.WeatherSetter;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.outsource.factory.IOutsourceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * Description:文章列表 base Fragment
 */
public class BaseNewsListFragment extends HqyNavFragment implements ToolBarActionF5OrTop, IOutsourceFactory,
        InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener {
    /**
     * 列表对象
     */
    public ListView mCatalogContentItemListView;
    /**
     * Pull-to-refresh and load-more container; initView makes this fragment its listener, so its
     * gestures arrive at onRefresh(RefreshLayout) and onLoadMore(RefreshLayout).
     */
    protected XSmartRefreshLayout mXSmartRefreshLayout;
    /**
     * 当前页码
     */
    protected int pageNum = 1;
    /**
     * 每页数量
     */
    protected int pageSize = 10;
    /**
     * 分类id
     */
    protected String catalogID;
    /**
     * 分类对象
     */
    protected CatalogItem catalogItem;
    /**
     * 正在加载
     */
    protected boolean isLoading = false;
    /**
     * Built by initCallBackInstance and handed to the invoker, and also called directly by
     * userCache and onLoadMore with cached pages. It stays null if the reflective construction
     * throws.
     */
    protected BaseDataInvokeCallBack dataCallback;
    /**
     * Defaults to NewsListItemStyleAdaptor unless setAdaptor ran before initView; catalog style 51
     * replaces it with BigImageNoSliceLineAdaptor in all cases.
     */
    protected BaseAdaptor adaptor;
    /**
     * Destroyed and set to null in onDestroy; getNewsListData skips the request while it is null.
     */
    protected NewsListDataInvoker dataInvoker;

    /**
     * Reset to false by initView and onDestroy, and set to true by each onRefresh.
     */
    protected boolean attached = false;

    final protected String SaveAdaptor = "SaveAdaptor";
    /**
     * Vertical header built in onCreate with the weather view first and the component container
     * second; initView adds it as the last list header.
     */
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;
    /**
     * Set from the first page's componentItems in success; fault reads it so that a list with
     * components but no articles does not show an empty or network state.
     */
    private boolean isHasComponentData = false;

    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;
    /**
     * Top offset of the first child saved by setScrollParams; handleScroller restores it together
     * with lastSelectedPosition.
     */
    protected int lastSelectedPositionOffset = 0;
    /**
     * Inflated only when the navigate's special effect is 1, and null otherwise; it is still
     * passed to initFStyle in both cases.
     */
    protected View sohuHeaderView;
    //当前页面可显示Item的index;
    private int visibleItemCount = -1;
    /**
     * Visible height of the last, partly shown row on the first screen: with a row height of 300,
     * a row bottom of 1900 and a list height of 1800 it is 300 - (1900 - 1800) = 200.
     */
    private int firstPageLastItemOffset = 0;
    /**
     * Maps the first visible position to the height of the top child, filled while scrolling;
     * positions never seen at the top count as 0 in getListViewScrollY.
     */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();

    /**
     * 列表分页缓存，用于预加载
     **/
    protected ContentListCache<Object> contentListCache = new ContentListCache<>(null);

    /**
     * 描述: 空视图
     */
    protected TextView emptyTipsText;


    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; state arrives
     * later through arguments.
     */
    public BaseNewsListFragment() {
    }

    /**
     * Subclasses override this to plug in their own callback. The class is built with its first
     * public constructor and this fragment as the only argument, which matches a no-argument inner
     * class whose hidden outer-instance parameter is the fragment.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }


    /**
     * Any reflection failure is only printed, leaving dataCallback null, and initDataInvoker then
     * receives null.
     */
    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> callBackClass = getDataInvokeCallBackClass();

        try {
            dataCallback = (BaseDataInvokeCallBack) callBackClass.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initCallBackInstance because it captures the current dataCallback; subclasses
     * may override it to supply another invoker.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the preload cache's page size equal to the pageSize used in requests.
        contentListCache.setPageSize(pageSize);
        Log.i(getClass().getCanonicalName(), "onCreate fmg");
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        //天气
        View weatherView = LayoutInflater.from(getActivity()).inflate(R.layout.weather_header, headerViewContainer, false);
        headerViewContainer.addView(weatherView);
        // The setter is built around the inflated view and no reference to it is kept.
        new WeatherSetter(weatherView);
        componetContainer = new ComponentContainer(getActivity());
        // catalogItem may not be set yet at this point; initView assigns it to the container again
        // after reading the arguments.
        componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        headerViewContainer.addView(componetContainer);
        // The callback must exist before the invoker is built, so these two calls stay in this
        // order.
        initCallBackInstance();
        initDataInvoker();
    }


    /**
     * Resets the paging state and then wires the list. Headers are added before setAdapter, in
     * this order: LBS chooser, special-effect header, header container.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        attached = false;
        isLoading = false;
        pageNum = 1;

        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        mXSmartRefreshLayout = (XSmartRefreshLayout) mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // One-shot measurement of the first screen. It records the last visible position in
        // visibleItemCount and the partly visible height of that row in firstPageLastItemOffset.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Returning without removing the listener makes it run again on the next
                    // pre-draw, until the list has children.
                    if (mCatalogContentItemListView.getChildCount() == 0) return true;
                    int firstVisibleItemPosition = mCatalogContentItemListView.getFirstVisiblePosition();
                    View firstVisibleView = mCatalogContentItemListView.getChildAt(firstVisibleItemPosition);
                    // Steps forward past children that have zero height or are GONE, and stops
                    // once the index reaches the child count.
                    while (firstVisibleView != null && (firstVisibleView.getHeight() == 0 || firstVisibleView.getVisibility() == View.GONE)) {
                        firstVisibleItemPosition++;
                        firstVisibleView = mCatalogContentItemListView.getChildAt(firstVisibleItemPosition);
                        if (firstVisibleItemPosition >= mCatalogContentItemListView.getChildCount()) {
                            break;
                        }
                    }

                    View firstView = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getFirstVisiblePosition());
                    if (firstView == null) return true;
                    int firstViewTopMargin = firstView.getTop();

                    // Laid-out content height from the first child's top to the last child's
                    // bottom: for example a top of -40 and a bottom of 2000 give 2040.
                    int totalHeight = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getChildCount() - 1).getBottom() - firstViewTopMargin;
                    //当前屏幕内最后是一个Item
                    visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();
                    int listViewHeight = mCatalogContentItemListView.getHeight();

                    //刚好只有一页数据不处理
                    if (totalHeight > listViewHeight) {
                        View lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                        if (lastView != null) {
                            // Walks back past zero-height or GONE views so the offset is taken
                            // from a row that is really shown.
                            while (visibleItemCount >= 0 && (lastView.getHeight() == 0 || lastView.getVisibility() == View.GONE)) {
                                visibleItemCount--;
                                lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                            }
                            firstPageLastItemOffset = lastView.getHeight() - (lastView.getBottom() - listViewHeight);
                        }

                        Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount + " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight + " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight() + " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() + " totalHeight : " + totalHeight);
                    }
                    //释放监听对象
                    mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        // When scrolling stops, it records whether the list is past its first screen (flag 2) or
        // not (flag 1), and only sets a flag that is not already set. handleScroller reads these
        // flags.
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    if (scrollOverFirstPage() && !hasScrollerFlag(2)) {
                        setScrollerFlag(2);
                    } else if (!scrollOverFirstPage() && !hasScrollerFlag(1)) {
                        setScrollerFlag(1);
                    }
            }

            // Stores the top child's height under the first visible position, building the height
            // table used to estimate the scroll offset.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View v = mCatalogContentItemListView.getChildAt(0);
                if (v != null) {
                    int height = v.getHeight();
                    sparseArrayListViewItemHeight.put(firstVisibleItem, height);
                }
            }
        });
        // Creates the default adaptor only when none was injected; the adaptor keeps a reference
        // to this list.
        if (adaptor == null) {
            NewsListItemStyleAdaptor ad = new NewsListItemStyleAdaptor(getActivity(), this);
            ad.listView = mCatalogContentItemListView;
            adaptor = ad;
        }


        // Fragment arguments win and are also kept in saveInstanceArguments; otherwise earlier
        // saved arguments are read. The keys "id" and "catalog" are the same ones
        // onSaveInstanceState writes.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");

        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = (CatalogItem) saveInstanceArguments.getParcelable("catalog");
        }
        if (componetContainer != null) {
            componetContainer.componentListItemStyleAdaptor.catalogItem = this.catalogItem;
        }
        setNid(catalogID);

        // Style 51 swaps in the big-image adaptor with no dividers, overriding any adaptor set
        // before.
        if (catalogItem!=null&&catalogItem.getCatalogStyle()==51){
            //默认不显示分割线
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(),catalogItem,this);
        }


        addLBSChosoeHeader();
        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            mCatalogContentItemListView.addHeaderView(sohuHeaderView);
        }

        // Added after the LBS and special-effect headers, so it sits beneath them.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        // Only NewsListItemStyleAdaptor instances get the catalog; the cast to its base class is
        // guarded because the assignment is wrapped in a try.
        if (adaptor instanceof NewsListItemStyleAdaptor) {
            try {
                ((NewsListItemBaseAdaptor) adaptor).catalogItem = this.catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "" + e.getMessage());
            }
        }
        // The cache starts with the plain catalog id; matchLBSCataglogId may replace it on each
        // request.
        contentListCache.setCatalogId(catalogID);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mCatalogContentItemListView.setOnItemClickListener(this);


        // Tapping the state image retries a refresh unless a load is already shown as in progress.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    onRefresh();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // componetContainer is non-null here because onCreate created it and only onDestroy clears
        // it.
        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
        // Hook for subclasses, run after wiring and before initOther replays the cache.
        beforeUserCache();
    }


    /**
     * Replays the cache only while checkInited is false; once onRefresh has run, a later initOther
     * skips it.
     */
    @Override
    protected void initOther() {
        super.initOther();
        //初始化后，进行数据的缓存
        if (getActivity() != null && !checkInited) {
            userCache();
        }
    }

    //判断列表是否滚动出一屏
    private boolean scrollOverFirstPage() {
        return getListViewScrollY() > mCatalogContentItemListView.getHeight();
    }

    /**
     * Estimates the vertical scroll as the sum of the recorded heights of rows above the first
     * visible one, plus how far that row is pushed off the top. Heights 400 and 300 for positions
     * 0 and 1, with the first visible at 2 and a child top of -50, give 750.
     */
    private int getListViewScrollY() {
        int firstVisibleItemPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        int height = 0;
        for (int i = 0; i < firstVisibleItemPosition; i++) {
            height = height + sparseArrayListViewItemHeight.get(i, 0);
        }
        View firstViewItem = mCatalogContentItemListView.getChildAt(0);
        if (firstViewItem != null) {
            height = height + -firstViewItem.getTop();
        }
        return height;
    }

    /**
     * Styles the list after the view exists: no scroll bar, no header or footer dividers, and a
     * one-unit divider that timeline catalogs replace.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        int listDividerSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1);
        mCatalogContentItemListView.setDividerHeight(listDividerSize);
        // A fragment that is already chosen gets the second-floor style now; otherwise only the
        // top padding is matched to the navigation bar.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }
        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);
        // Timeline catalogs (type "42", not style 51, with a navigate that has a selected font)
        // get a colored, width-sized divider and are tagged so rows can tell they are in timeline
        // mode.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 51 && "42".equals(catalogItem.getCatalog_type()) && getNavigate() != null && getNavigate().getFont_selected() != null) {
            mCatalogContentItemListView.setTag(R.id.timeLineColor, ContextCompat.getColor(requireContext(), R.color.style_blue));
            mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
            // Waits for a pre-draw so the measured width is known, and removes itself first so it
            // runs once.
            mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = mCatalogContentItemListView.getMeasuredWidth() - mCatalogContentItemListView.getPaddingStart() - mCatalogContentItemListView.getPaddingEnd();
                    //设置颜色
                    int dividerColor = (Integer) TabLayoutColorKt.getTabLayoutStateColor(view.getContext(), getNavigate().getSecond_navigate()).second;
                    mCatalogContentItemListView.setDivider(ListDividerLayerUtilKt.generateDividerDrawable(view.getContext(), width, dividerColor));
                    int listDividerSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen2);
                    mCatalogContentItemListView.setDividerHeight(listDividerSize);
                    return true;
                }
            });
        }
    }

    /**
     * The catalog's own navigate takes precedence over the inherited one.
     */
    @Override
    public Navigate getNavigate() {
        if (catalogItem != null && catalogItem.getNavigate() != null) {
            return catalogItem.getNavigate();
        }

        return super.getNavigate();
    }

    /**
     * Adds the location-choose header only for catalogs that carry an LBS item, using a fixed
     * dimension resource as its height.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            final int height = (int) getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader chooseHeader = new LocationChooseHeader(getActivity());
            chooseHeader.catalogItem = catalogItem;
            chooseHeader.tag = FGTag.TagID;
            chooseHeader.setVisiableHeight(height);
            mCatalogContentItemListView.addHeaderView(chooseHeader);
        }
    }

    /**
     * Undoes onAttach's receiver registration, frees the invoker and list data, and disposes the
     * components. It also resets isFirst, so the next onRefresh takes the plain refresh path
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver
                (mReceiver);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        if (adaptor != null && adaptor.getListContentData() != null) {
            adaptor.getListContentData().clear();
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
        isFirst = true;

        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }


    /**
     * Adapter positions include headers, so the header count is subtracted first: with 3 headers,
     * a click at 5 opens item 2. Header clicks are only tracked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int oposition, long id) {
        int headerViewsCount = mCatalogContentItemListView.getHeaderViewsCount();
        int position = oposition - headerViewsCount;
        if (position < 0) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, oposition);
            return;
        }

        ArticleItem articleItem = (ArticleItem) adaptor.getItem(position);
        // The item is tagged with the current catalog id before opening, the same as in the video
        // click handler.
        articleItem.setParentId(catalogID);
        int type = articleItem.getType();

        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), type, articleItem, catalogItem);
        SensorsDataAutoTrackHelper.trackListView(parent, view, oposition);

    }


    /**
     * 视频列表视图
     */

    private VideoListPlayerUtil mVideoListPlayerUtil;

    /**
     * Builds the list video helper on first use and places a player in the tapped row. Whether the
     * article has a goods id is passed through, and tapping the player opens the article like a
     * list click.
     */
    @Override
    public void onPlayIcoClick(View parent, ViewGroup layoutVideo, final ArticleItem articleItem) {

        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }

        mVideoListPlayerUtil.setPlayerContainer(parent, layoutVideo, !TextUtils.isEmpty(articleItem.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleItem.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        }, articleItem);
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, articleItem);

    }


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;

    }


    /**
     * Marks the fragment as attached and initialized, then chooses a path. A GPS relocation is
     * started only for LBS catalogs after the first refresh, with auto mode on and GPS enabled.
     * Every other case, including the very first call, refreshes directly and clears isFirst.
     */
    @Override
    public final void onRefresh() {

        if (getActivity() == null) return;
        attached = true;
        checkInited = true;
        boolean autoMode = new AppConfig(getActivity()).lbsIsAutoMode();
        boolean gpsIsOpen = Utility.gpsIsOpen(getActivity());
        boolean haveAutoModeInvoke = autoMode && gpsIsOpen;
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && haveAutoModeInvoke) {
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    /**
     * Ignored while a load is running. Otherwise it clears the preload cache, restarts at page 1,
     * stops component video and requests the data.
     */
    public void doRefresh() {

        if (isLoading) {
            return;
        }
        contentListCache.clear();//清除index=1的结果缓存
        isLoading = true;
        pageNum = 1;

        if (componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }

        Log.w("APPTAG", "onFresh");
        getNewsListData();
    }

    /**
     * Shows the cached first page right away if it has any articles, audio or components, then
     * refreshes anyway; with no usable cache it shows the loading state first. Replaying through
     * success at page 1 writes the cache again.
     */
    private void userCache() {
        contentListCache.clear();//清除缓存
        ArticleListData articleListData = CacheDataKt.readData(this, catalogID, ArticleListData.class);
        if (adaptor != null && dataCallback != null && (articleListData != null && (((articleListData.articleList != null && articleListData.articleList.size() > 0) || (articleListData.audioList != null && articleListData.audioList.size() > 0)) || (articleListData.componentItems != null && articleListData.componentItems.size() > 0) || (articleListData.componentList != null && articleListData.componentList.size() > 0)))) {
            Log.w("APPTAG", "userCache");
            dataCallback.success(articleListData);
            onRefresh();
        } else {
            showStateView("loading", false);
            onRefresh();
        }
    }

    /**
     * Registers the multi-video receiver, which onDestroy unregisters.
     */
    @Override
    public void onAttach(Context mcontext) {
        super.onAttach(mcontext);

        registerMulti();
    }

    /**
     * Pauses the list player and flags the page as paused. The component's multi-video player is
     * paused only if the user did not pause it by hand.
     */
    @Override
    public void onPause() {
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
        super.onPause();

        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }
    }

    /**
     * Restarts the component video unless it was paused by hand, and looks up the empty-tips view
     * on the first resume.
     */
    @Override
    public void onResume() {

        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);

        }
        super.onResume();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }

    /**
     * Set by onRefresh; keeps initOther from replaying the cache once a refresh has happened.
     */
    boolean checkInited = false;

    /**
     * True until the first onRefresh goes down the direct path; onDestroy sets it back.
     */
    boolean isFirst = true;

    /**
     * Listens for the leave-full-screen and close actions from the multi-video player.
     */
    private void registerMulti() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MultiUtils.outFullbord);
        filter.addAction(MultiUtils.closeThe);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver
                (mReceiver, filter);
    }

    /**
     * Inner callback that shares the fragment's paging and loading state; subclasses supply
     * success, and fault is common to all.
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object obj) {
            // Results that arrive after the activity is gone or finishing are dropped.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            try {
                Log.w("APPTAG", "fault" + obj);
                if (liveNavCall != null) {
                    liveNavCall.fault();
                }
                isLoading = false;
                // Rolls back the page that onLoadMore advanced to: a failed page 3 returns pageNum
                // to 2, so the next load-more asks for 3 again.
                if (pageNum > 1) pageNum--;
                mXSmartRefreshLayout.finishRefresh();
                mXSmartRefreshLayout.finishLoadMore();
                // Chooses the state view for an empty list with no components: the network view
                // when a fault object is given, the no-content view when it is null, and closes
                // the state view when anything is shown.
                if (obj != null && (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && !isHasComponentData)) {
                    showStateView("network", false);
                } else if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && !isHasComponentData) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Default callback for ArticleListData pages; it replaces the list on page 1 and appends on
     * later pages.
     */
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        /**
         * Declared without parameters, but reflection sees the enclosing fragment as its only
         * parameter, which initCallBackInstance supplies.
         */
        public BaseNewsDataInvokeCallBack() {
            super();
        }

        @Override
        public void success(ArticleListData data) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            try {
                //第一页数据写入缓存
                if (needCache() && pageNum == 1) {
                    CacheDataKt.saveData(BaseNewsListFragment.this, catalogID, "" + data.orginData);
                }
                if (liveNavCall != null) {
                    liveNavCall.success(data);
                }
                Log.w("APPTAG", "success baselist");
                // With no adaptor the result is dropped after the cache and live-nav steps.
                if (adaptor == null) {
                    return;
                }
                isLoading = false;
                // The raw response's "data" object decides on page 1 whether the float button
                // group is shown or hidden.
                JSONObject dataObject = data.orginData.optJSONObject("data");
                if (pageNum == 1) {
                    if (FloatButtonGroup.haveFloatField(dataObject)) {
                        initFloatWin(dataObject);
                    } else {
                        hideFloatWin();
                    }
                }
                // Page 1 ends the refresh, resets the adaptor and clears the old rows before the
                // new ones are added, and updates components when allowed.
                if (pageNum == 1) {
                    mXSmartRefreshLayout.finishRefresh();
                    if (adaptor instanceof IAdapterRefresh) {
                        ((IAdapterRefresh) adaptor).refresh();
                    }
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                    if (needUpdateComponent) {
                        componetContainer.updateComponent(data.componentItems);
                    }
                    isHasComponentData = data.componentItems != null && data.componentItems.size() > 0;
                }
                mXSmartRefreshLayout.finishLoadMore();
                // Load-more is disabled once the response reports that no more pages exist.
                mXSmartRefreshLayout.setNoMoreData(!data.haveMore());
                // The first page can seed the list directly, and later pages append to the same
                // list.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(data.articleList);
                } else {
                    adaptor.getListContentData().addAll(data.articleList);
                }
                adaptor.notifyDataSetChanged();
                // The empty state is shown only when components are managed here and there are
                // neither articles nor component items.
                if (needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentItems.size() == 0) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
                //预加载下一页
                contentListCache.setPageNum(pageNum + 1);
                contentListCache.preload2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Losing the chosen state stops this fragment's players.
     */
    @Override
    public void unChosoed() {
        super.unChosoed();

        stopThePlayer();
    }

    /**
     * isExcode makes the component stop run once until choosed or the close broadcast clears it;
     * the manager's hidden flag is set on every call.
     */
    private void stopThePlayer() {
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;

    }


    /**
     * Posting to the root view applies the second-floor style on a later pass of the UI thread; it
     * also re-arms stopThePlayer and updates the tab divider.
     */
    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null)
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(BaseNewsListFragment.this, mXSmartRefreshLayout, sohuHeaderView));
        isExcode = false;
        showBottomDivide();
    }

    //子类可以重写次方法决定是否显示列表底部divide
    protected void showBottomDivide() {
        Fragment parentFragment = getRootFragment();
        if (parentFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) parentFragment;
            try {
                Navigate navigate = getNavigate();
                if (navigate != null && (navigate.getSpecial_effect() == 1 || navigate.getSpecial_effect() == 2) && secondNav.getSecondTabIsNotOnToolBar()) {
                    secondNav.setTableBottomDivideVisible(false);
                } else {
                    secondNav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                secondNav.setTableBottomDivideVisible(true);
            }
        }
    }

    /**
     * Hiding the page stops list video; isVisible is set to true here, and nothing in this class
     * sets it back.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        if (this.getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            Log.i("test", "player:hiden?:GONE");
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }

    }

    /**
     * Being hidden stops list video and component video and marks the multi-video manager hidden;
     * becoming visible again restarts nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);

        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }

            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    /**
     * isExcode is true after a component stop and cleared by choosed or the close broadcast.
     */
    boolean isVisible = false;
    boolean isExcode = false;

    /**
     * desc: 获取新闻列表数据
     */
    protected void getNewsListData() {
        matchLBSCataglogId();
        if (dataInvoker != null && catalogID != null)
            dataInvoker.getArticleListById(catalogID, pageNum, pageSize);

    }

    /**
     * 通过lbs选择的进行匹配
     */

    protected final void matchLBSCataglogId() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);//每次刷新的时候更新一下lbs的所属id
        }
    }

    /**
     * desc: 加载下一页，优先使用预加载缓存
     */

    @Override
    public final void onLoadMore() {
        if (isLoading) {
            return;
        }
        if (contentListCache.getCache2().containsKey(pageNum + 1)) {//已命中缓存
            ArticleListData base = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && base != null && base.articleList.size() > 0) {
                pageNum = pageNum + 1;
                isLoading = true;
                dataCallback.success(base);
                return;
            }
        }
        pageNum = pageNum + 1;
        isLoading = true;
        loadmore();


    }

    /**
     * Subclasses can override this to load the next page differently; by default it is the same
     * request as a refresh, using the advanced pageNum.
     */
    public void loadmore() {
        getNewsListData();
    }

    /**
     * Subclasses return false to keep page 1 out of the disk cache.
     */
    protected boolean needCache() {
        return true;
    }

    @Override
    public void setChooseLocationVisible(boolean visible) {
        chooseLocationVisible = visible;
    }

    /**
     * Plain flag stored for the LBS interface; this class does not read it.
     */
    boolean chooseLocationVisible = false;

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    /**
     * The list is the view the host checks when deciding whether to intercept touches.
     */
    @Override
    public View getInterceptView() {
        return mCatalogContentItemListView;
    }

    /**
     * Bridges the refresh layout's callback to the single load-more path.
     */
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    /**
     * Bridges the refresh layout's callback to the single refresh path.
     */
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }


    /**
     * Jumps to the top, then asks the layout to start a refresh after a 200 ms delay.
     */
    @Override
    public final void f5() {
        mCatalogContentItemListView.setSelection(0);
        mXSmartRefreshLayout.autoRefresh(200);
    }

    /**
     * Saves the current position, sets flag 1 and jumps to the top, so that the next
     * handleScroller call restores the saved place.
     */
    @Override
    public final void gun() {
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);
    }

    /**
     * Toolbar scroll toggle. Flag 1 returns to the saved position and switches to flag 2; flag 2
     * saves the position, switches to flag 1, resets the refresh spinner and goes to the top. It
     * always reports the event as handled.
     */
    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();//取消焦点从而可以响应点击
            mCatalogContentItemListView.setSelection(0);
        }
        return true;
    }

    /**
     * The first visible adapter position and the top of child 0 together are enough for
     * setSelectionFromTop to return to this place later.
     */
    private void setScrollParams() {
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View v = mCatalogContentItemListView.getChildAt(0);
        if (v != null) {
            lastSelectedPositionOffset = v.getTop();
        }

    }

    /**
     * Adapter position saved by setScrollParams and restored by handleScroller.
     */
    protected int lastSelectedPosition;


    /**
     * Handles the multi-video broadcasts only while the component container and its player exist.
     * Leave-full-screen exits full screen; close stops playback and then clears isExcode so a
     * later stop can run again.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String type = intent.getAction();
            Log.i("test", "mReceiver action:" + type);
            if (type == null || componetContainer == null || componetContainer.mMultiVideoPlayer == null)
                return;

            if (type.equals(MultiUtils.outFullbord)) {
                componetContainer.mMultiVideoPlayer.outFullScreen();

            } else if (type.equals(MultiUtils.closeThe)) {
                stopThePlayer();
                isExcode = false;

            }
        }
    };

    /**
     * Optional listener told about every success and fault.
     */
    LiveNavCall liveNavCall;

    public void setLiveCall(LiveNavCall liveNavCall) {
        this.liveNavCall = liveNavCall;

    }

    /**
     * Writes the same "id" and "catalog" keys that initView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for this request code are forwarded to the shared LBS chooser along with this
        // fragment.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /**
     * When false, success neither updates components nor shows the empty state.
     */
    protected boolean needUpdateComponent = true;

    /**
     * Empty hook run at the end of initView; subclasses may prepare state before the cache is
     * replayed.
     */
    public void beforeUserCache() {

    }
}
