/*
 * Runs a search screen that has two states. Before a search it shows a list of hot articles under
 * a header of search-history chips and hot-word chips. After a search it either shows paged
 * results on this screen or hands the keyword to another activity. All remote and history data
 * goes through SearchDataInvoker. Results come back through success, fault and resultData. Those
 * methods share pageIndex, searchKeyWords, the invokeNews/invokeApp source flags and the
 * isSearchHot/isSearchResultShow flags with the request side. A search must set pageIndex and
 * searchKeyWords before setSearchedData sends the request.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.HotArticleSearchAdaptor;
import com.fenralia.app.asr.SearchAppAdapter;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EditTextWithDel;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.SkipFirstDecoration;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.utils.KeyBoardUtils;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Takes part in three callback contracts. DataInvokeCallBack.success/fault receives hot-search and
 * news data. SearchDataInvoker.SearchCallBack.resultData receives combined news and app results.
 * OnRefreshLoadMoreListener maps the list's load-more gesture to the next page.
 */
public class SearchActivityV2 extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack, OnRefreshLoadMoreListener {
    /**
     * Created in initSimple and set to null in finish, so it is usable only between those two
     * calls.
     */
    SearchDataInvoker searchDataInvoker;
    protected EditTextWithDel searchText;
    protected TextView cancel;
    protected  View topBar;
    private View searchHistoryTab;
    private View searchHotArticleTab;
    private View searchHotWordsTab;
    private WrapLinearLayout searchHistoryWrapper, searchHotWrapper;
    /**
     * Set only on the in-place search path (open_category 0). It stays null until then, which the
     * tab click listener checks before reloading.
     */
    protected String searchKeyWords;
    /**
     * Raised just before the hot-search request. The first success or fault clears it. fault uses
     * it to hide the hot sections when that request failed.
     */
    private boolean isSearchHot;
    /**
     * Tracks whether the result container is showing. onBackPressed reads it to return to the idle
     * view instead of leaving.
     */
    private boolean isSearchResultShow;
    private HotArticleSearchAdaptor mHasAdaptor;
    private RecyclerViewHF hotWordRecyclerView;
    private RecyclerViewHF mResultRecyclerView;
    private View headerView;
    private View clearIcon;
    private View searchNoData;
    private SearchListItemRecyclerAdaptor mSIRAdaptor;
    private View llSearchResultContainer;
    MagicIndicator tabLayout;
    SearchAppAdapter searchAppAdapter;
    SimpleDialog simpleDialog;
    private XSmartRefreshLayout refreshLayout;
    /**
     * 1-based page counter. Page 1 replaces the adapter data. Higher pages append to it.
     */
    int pageIndex = 1;
    /**
     * Page size passed with every request. With 10, page 3 asks for the results after the first
     * 20.
     */
    final int perPage = 10;

    /**
     * Only the value 0 shows results on this screen. Any other value, including this default of 1
     * and the value that start() passes, forwards the keyword to SearchResultActivityV2.
     */
    private int open_category = 1;
    int mainColor = DefaultBgUtil.getTintColor(this);
    private boolean isPolitics = false;
    /**
     * Select which sources searchNewsAndApp queries. The default is news only. The tab listener
     * always sets exactly one of them.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;

    /**
     * Launches the screen with a category id, which setSearchedData reads later. open_category is
     * fixed to 1, so a search started here is forwarded rather than shown in place.
     */
    public static void start(Context context, String catId) {
        Intent intent = new Intent(context, SearchActivityV2.class);
        intent.putExtra("catId", catId);
        intent.putExtra("open_category", 1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before anything below can call search(), which depends on them.
        isPolitics = getIntent().getBooleanExtra("isPolitics", false);
        open_category = getIntent().getIntExtra("open_category", open_category);
        // Order matters here. initSimple creates the dialog and searchDataInvoker. findViews
        // inflates headerView, which initNoneRecyclerView attaches. initSearch needs both the
        // invoker and the header's chip wrappers.
        initSimple();
        findViews();
        setEditTextInhibitInputSpeChat(searchText);
        initNoneRecyclerView();
        initSearchResultRecyclerView();
        setClickListener();
        initSearch();

        // A preset keyword in this extra fills the box, puts the cursor at the end and searches at
        // once. Without it, the soft keyboard is toggled and the box takes focus so the user can
        // type.
        String intentData = getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA);
        if (!TextUtils.isEmpty(intentData)) {
            searchText.setText(intentData);
            searchText.setSelection(searchText.getText().length());
            search(intentData);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        }

        tabLayout = (MagicIndicator) findViewById(R.id.tab);

        // When third-party search is off, the tab bar is hidden and the rest of onCreate is
        // skipped. The flags then keep their defaults, so every search queries news only.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty != 1) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);

        // Index 0 selects the news source and index 1 selects the app source, as the click
        // listener below shows.
        String[] title = {"资讯", "应用"};
        // Here the helper only moves the indicator's selection through handlePageSelected, once on
        // each tab click and once at start.
        FragmentContainerHelper helper = new FragmentContainerHelper();
        helper.attachMagicIndicator(tabLayout);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                AppFontToolKt.setTextViewFont(colorTransitionPagerTitleView);
                // Selected and normal colors are the same, so the titles never change color. Only
                // the indicator line marks the selected tab.
                colorTransitionPagerTitleView.setSelectedColor(0xFF333333);
                colorTransitionPagerTitleView.setNormalColor(0xFF333333);
                colorTransitionPagerTitleView.setText(title[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flags are set as a pair so that exactly one source is requested
                        // after a tab switch.
                        if (index == 0) {
                            invokeNews = true;
                            invokeApp = false;

                        } else {
                            invokeApp = true;
                            invokeNews = false;
                        }
                        helper.handlePageSelected(index);

                        // Switching tabs restarts from page 1 with only the chosen source flag
                        // set, so the list is reloaded rather than appended to; before a search
                        // there is no keyword and nothing to reload.
                        if (searchKeyWords != null) onRefresh(refreshLayout);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the indicator use the fixed line width set below rather than
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicator.setLineWidth(getResources().getDimensionPixelOffset(R.dimen.dimen18));
                indicator.setRoundRadius(getResources().getDimensionPixelOffset(R.dimen.dimen3));

                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The line color comes from the server-supplied main color, not from mainColor.
                indicator.setColors(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);


        // Starts on the first tab, which matches the default flags invokeNews true and invokeApp
        // false.
        helper.handlePageSelected(0);


    }

    /**
     * Sets up the result list, which two adapters share. mSIRAdaptor is attached here for news.
     * success(SearchAppResult) swaps in searchAppAdapter, and a page-1 news success swaps
     * mSIRAdaptor back. Only mSIRAdaptor gets the item click listener. The item animator is
     * removed so that bulk notifies redraw without animation.
     */
    private void initSearchResultRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mResultRecyclerView.setHasFixedSize(false);
        mResultRecyclerView.setItemAnimator(null);
        mResultRecyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mResultRecyclerView.setLayoutManager(layoutManager);
        mResultRecyclerView.setNestedScrollingEnabled(false);
        mSIRAdaptor = new SearchListItemRecyclerAdaptor(this);
        mResultRecyclerView.setAdapter(mSIRAdaptor);
        searchAppAdapter = new SearchAppAdapter(this, R.layout.voice_search_appitem);
        mSIRAdaptor.setItemClickListener(this);
    }

    /**
     * Sets up the idle list, which holds hot articles under headerView, and the history and
     * hot-word chips inside that header. Touching this list hides the keyboard (see findViews).
     */
    private void initNoneRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        hotWordRecyclerView.setHasFixedSize(false);
        hotWordRecyclerView.setItemAnimator(null);
        hotWordRecyclerView.addItemDecoration(new SkipFirstDecoration(this, DividerItemDecoration.VERTICAL));

        hotWordRecyclerView.setLayoutManager(layoutManager);
        hotWordRecyclerView.setNestedScrollingEnabled(false);
        mHasAdaptor = new HotArticleSearchAdaptor(this);
        mHasAdaptor.setItemClickListener(this);
        hotWordRecyclerView.setAdapter(mHasAdaptor);
        hotWordRecyclerView.addHeaderView(headerView);
    }

    /**
     * Hides the base class's back container, because the cancel text acts as back. The loading
     * dialog can be dismissed by the user. The invoker is built with the current user's mobile
     * number.
     */
    private void initSimple() {
        mTop_backContainer.setVisibility(View.GONE);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);

        searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(this).getMobile());
    }

    /**
     * Most views come from mRootView, but the chip wrappers, section tabs and clear icon live in
     * the separately inflated headerView. Code must look them up there.
     */
    private void findViews() {
        mResultRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerViewResult);
        llSearchResultContainer = Utility.findViewById(mRootView, R.id.ll_search_result);
        hotWordRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerView);
        // Returning false lets the list still handle the touch and scroll. Hiding the keyboard is
        // only a side effect.
        hotWordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyBroad();
                return false;
            }
        });

        // The parent is null, so the attach flag has no effect. The header is added to
        // hotWordRecyclerView later in initNoneRecyclerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.hot_search_head, null, true);
        searchHistoryWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_list_wrapper);
        searchHistoryTab = Utility.findViewById(headerView, R.id.tab_search_history);
        searchHotWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_hot_wrapper);
        searchHotArticleTab = Utility.findViewById(headerView, R.id.hot_article_tab);
        searchHotWordsTab = Utility.findViewById(headerView, R.id.hot_words_tab);
        clearIcon = Utility.findViewById(headerView, R.id.clearIcon);
        searchText = (EditTextWithDel) Utility.findViewById(mRootView, R.id.searchText);
        searchNoData = Utility.findViewById(mRootView, R.id.search_no_data);
        refreshLayout = (XSmartRefreshLayout) Utility.findViewById(mRootView, R.id.refreshLayout);
        // Pull-down refresh is turned off, so the user can only page forward by loading more. Page
        // 1 is loaded by search() and by tab switches.
        refreshLayout.setEnableRefresh(false);
        cancel = (TextView) Utility.findViewById(mRootView, R.id.cancel);
        topBar = Utility.findViewById(mRootView, R.id.topBar);
        clearIcon.setOnClickListener(this);
    }


    /**
     * History comes from local storage and is drawn at once. Hot data is requested asynchronously
     * and drawn in success. This runs in onCreate and again in every onResume, so both lists are
     * rebuilt when the screen comes back to the front.
     */
    private void initSearch() {
        initSearchHistory();
        initSearchHot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSearch();
    }

    /**
     * 获取热点
     * Begin the async search data from the web service
     */
    private void initSearchHot() {
        // The flag must be raised before the request so that a failure can be recognized in fault.
        // The argument -1 is passed unchanged to the invoker.
        isSearchHot = true;
        searchDataInvoker.getSearchHot(-1);
    }

    /**
     * 设置热点布局
     *
     * @param hotArticles List<SearchHotArticleItem>
     */
    private void initHotArticleWrapper(List<SearchHotArticleItem> hotArticles) {
        // Replaces the hot-article rows wholesale and redraws the whole list.
        mHasAdaptor.setData(hotArticles);
        mHasAdaptor.notifyDataSetChanged();
    }

    /**
     * 设置搜索热词布局
     *
     * @param hotwords List<SearchHotWordItem>
     */
    private void initHotwordsWrapper(List<SearchHotWordItem> hotwords) {
        // The wrapper is cleared first so that repeated calls do not stack duplicate chips. A null
        // list leaves it empty.
        searchHotWrapper.removeAllViews();
        if (hotwords == null) return;
        for (int i = 0; i < hotwords.size(); i++) {
            TextView mTextViewhot = new TextView(this);
            mTextViewhot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            SearchHotWordItem obj = hotwords.get(i);
            String value = obj.getHotName();
            // Labels longer than five characters are cut to five plus an ellipsis, for example
            // "abcdefgh" becomes "abcde...". A label of five characters or fewer is shown
            // unchanged.
            if (!TextUtils.isEmpty(value) && value.length() > 5) {
                value = value.substring(0, 5) + "...";
            }
            // If applying the app font fails, the chip keeps the default font and the loop
            // continues.
            try {
                AppFontToolKt.setTextViewFont(mTextViewhot);
            } catch (Exception e) {
            }
            mTextViewhot.setTextColor(Color.parseColor("#666666"));
            mTextViewhot.setText("" + value);
            mTextViewhot.setTextSize(16);
            // The tag carries the whole item, so onClick searches with the full hot word rather
            // than the shortened label.
            mTextViewhot.setTag(obj);
            mTextViewhot.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
            mTextViewhot.setGravity(Gravity.CENTER);
            mTextViewhot.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));

            searchHotWrapper.addView(mTextViewhot);
            mTextViewhot.setOnClickListener(this);
        }
    }

    private void setClickListener() {
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // When the box becomes empty, history chips are rebuilt so that terms saved by recent
            // searches appear. This also happens when onBackPressed clears the text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (searchText.getText().length() == 0) {
                    initSearchHistory();
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the key code is read only when an
                // event exists. Either the search action or Enter triggers a search, and only when
                // the box is not empty. Returning true consumes the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && !TextUtils.isEmpty(searchText.getText())) {
                    search(searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    /**
     * 显示之前的搜索(获取历史搜索)
     */
    protected void initSearchHistory() {
        // A null or empty history hides the whole history section, including its tab and clear
        // icon's header, and no chips are built.
        List<SearchHistoryItem> list = searchDataInvoker.getSearchHistory();

        searchHistoryWrapper.removeAllViews();
        if (list == null || list.size() == 0) {
            hideSearchHistory();
            return;
        }
        showSearchHistoryView();
        // Reverses the returned list in place, so chips appear in the opposite order to how the
        // invoker returned them.
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            TextView mTextView = new TextView(this);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            SearchHistoryItem obj = list.get(i);
            String value = obj.getData();
            if (!TextUtils.isEmpty(value) && value.length() > 5) {
                value = value.substring(0, 5) + "...";
            }
            try {
                AppFontToolKt.setTextViewFont(mTextView);
            } catch (Exception e) {
            }
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTextView.setText("" + value);
            // As with hot words, the tag holds the item, so a click searches the full stored text
            // rather than the five-character label.
            mTextView.setTag(obj);
            mTextView.setTextSize(16);
            mTextView.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));

            searchHistoryWrapper.addView(mTextView);
            mTextView.setOnClickListener(this);
        }

    }

    /**
     * 点击搜索
     *
     * @param searchKeyWords String
     */
    protected void search(String searchKeyWords) {
        // Search statistics are submitted as a background task only when the tenant id resource
        // equals this exact value.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsSearch(searchKeyWords));
        }

        // In politics mode the keyword goes to SearchPoliticsActivity and this screen closes.
        // Nothing is saved to history or requested here.
        if (isPolitics) {
            SearchPoliticsActivity.Companion.startActivity(searchKeyWords, this);
            finish();
            return;
        }
        // In-place search resets to page 1, shows the loading dialog, stores the keyword for
        // paging and tab reloads, saves it to history, and sends the request. The forward path
        // does none of this. It passes the keyword as "keyWord", closes this screen and turns off
        // the transition animation.
        if (open_category == 0) {
            pageIndex = 1;
            simpleDialog.show();
            simpleDialog.updateText(R.string.search_tips);
            this.searchKeyWords = searchKeyWords;
            searchDataInvoker.saveSeachData(searchKeyWords);
            setSearchedData();


            // Dropping focus lets the keyboard go away and keeps the result list as the focus of
            // the screen.
            searchText.clearFocus();
        } else {
            Intent intent = new Intent(this, SearchResultActivityV2.class);
            intent.putExtra("keyWord", searchKeyWords);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 添加搜索参数
     * Initialize the Object which connect to the Web Service,and Pass the parameters
     * to the WebService to init the search operations.
     */
    protected void setSearchedData() {
        // catId is null when the activity was opened without start() or another sender of this
        // extra. It is passed through as is.
        final String catId = getIntent().getStringExtra("catId");
        refreshLayout.autoRefresh();
        // On page 1 any earlier "no more data" state is cleared. Otherwise a previous keyword that
        // ran out of pages would block load-more for the new one.
        if (pageIndex == 1) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        }
        // Both adapters receive the current keyword before results arrive, whichever of them ends
        // up attached.
        mSIRAdaptor.searchKeyWords = searchKeyWords;
        searchAppAdapter.setKeyWord(searchKeyWords);

        // The response arrives in resultData, because this activity is passed as the
        // SearchCallBack.
        searchDataInvoker.searchNewsAndApp(searchKeyWords, pageIndex, perPage, invokeNews, invokeApp, this, catId);
    }

    /**
     * Runs on every exit, including the forward and politics paths in search(). It hides the
     * keyboard, dismisses the dialog, and releases the invoker and drops its reference.
     */
    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.hideSoftInput(this);
        simpleDialog.dismiss();
        if (searchDataInvoker != null) {
            searchDataInvoker.destory();
        }
        searchDataInvoker = null;
    }

    @Override
    public void onBackPressed() {
        // While results are shown, back returns to the idle view instead of leaving. It hides the
        // results, shows the hot list, clears the box (which rebuilds history through the
        // TextWatcher) and refocuses it with the keyboard. A second back then leaves the screen
        // normally.
        if (isSearchResultShow) {
            hiddeSearchResultView();
            showSearchNoneView();
            searchText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_new_v2;
    }

    /**
     * Handles two message kinds that the callback type can carry. Matching is done on exact simple
     * class names rather than instanceof, so a HotSearchMsgReciver never falls into the news
     * branch.
     */
    @Override
    public void success(SearchMsgReciver msg) {
        if (isSearchHot) {
            isSearchHot = false;
        }

        refreshLayout.finishRefresh();
        if (msg.getClass().getSimpleName().equals(SearchMsgReciver.class.getSimpleName())) {

            // The server's more flag decides paging. When it is false, load-more is closed until
            // page 1 reopens it in setSearchedData.
            if (msg.more) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();//直接结束加载并关闭加载更多的功能。
            }


            simpleDialog.dismiss();


            // Page 1 replaces the data and reattaches mSIRAdaptor, because an app result may have
            // left searchAppAdapter attached. Later pages append to the existing list.
            if (pageIndex == 1) {
                mSIRAdaptor.setData(msg.searchNewsItems);
                mResultRecyclerView.setAdapter(mSIRAdaptor);
            } else {
                mSIRAdaptor.getData().addAll(msg.searchNewsItems);
            }

            // An empty total only shows a toast. Page 1 redraws everything. A later page inserts
            // only the new rows. Trace: 10 old rows plus 10 new ones give an item count of 20, so
            // the range starts at 20 - 10 = 10 with 10 rows.
            if (mSIRAdaptor.getData().size() == 0) {
                ToastUtil.show(this, "暂无搜索内容");
            } else if (pageIndex == 1) {
                mResultRecyclerView.notifyDataSetChanged();
            } else {
                int dataAddStart = mSIRAdaptor.getItemCount();
                int addItemCount = msg.searchNewsItems.size();
                mResultRecyclerView.notifyItemRangeInserted(dataAddStart - addItemCount, addItemCount);
            }
            mSIRAdaptor.getItemCount();
            // The result view replaces the idle list even when the result is empty. That is why
            // resultData may also show the no-data view.
            showSearchResultView();
            hiddeSearchNoneView();

        } else if (msg.getClass().getSimpleName().equals(HotSearchMsgReciver.class.getSimpleName())) {
            HotSearchMsgReciver hotSearchMsg = (HotSearchMsgReciver) msg;
            // Each hot section is shown only when its list is non-empty. A null list and an empty
            // list both hide the section.
            if (hotSearchMsg.hotArticles == null || hotSearchMsg.hotArticles.size() == 0) {
                hideHotArticles();
            } else {
                showHotArticles();
                initHotArticleWrapper(((HotSearchMsgReciver) msg).hotArticles);
            }
            if (hotSearchMsg.hotwordes == null || hotSearchMsg.hotwordes.size() == 0) {
                hideHotWords();
            } else {
                showHotWords();
                initHotwordsWrapper(hotSearchMsg.hotwordes);
            }
        }
    }

    /**
     * Used when a search returns nothing. It hides the result list and shows the empty-state view.
     * hiddenNoDataContent does the reverse.
     */
    private void showNoDataContent() {
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (searchNoData.getVisibility() != View.VISIBLE) {
            searchNoData.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenNoDataContent() {
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (searchNoData.getVisibility() != View.GONE) {
            searchNoData.setVisibility(View.GONE);
        }
    }

    private void showHotWords() {
        if (searchHotWordsTab.getVisibility() != View.VISIBLE) {
            searchHotWordsTab.setVisibility(View.VISIBLE);
        }
    }

    private void hideHotWords() {
        if (searchHotWordsTab.getVisibility() != View.GONE) {
            searchHotWordsTab.setVisibility(View.GONE);
        }
    }

    private void hideHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.GONE) {
            searchHotArticleTab.setVisibility(View.GONE);
        }
    }

    private void showHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.VISIBLE) {
            searchHotArticleTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fault(Object msg) {
        LogUtil.i("faultABC");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        simpleDialog.dismiss();
        ToastUtil.show(this, R.string.search_fail);
        if (isSearchHot) {
            isSearchHot = false;
            hideHotArticles();
            hideHotWords();
        }
    }

    /**
     * The page is incremented before the request. Keyword, source flags and catId are reused from
     * the current search.
     */
    public void loadMore() {
        pageIndex++;
        setSearchedData();
    }

    /**
     * Restarts the current keyword at page 1. This is reached through onRefresh, for example on a
     * tab switch.
     */
    public void refresh() {
        pageIndex = 1;
        setSearchedData();
    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
        String title_color = this.getContent_show_top_color();
        if (TextUtils.isEmpty(title_color)) {
            return;
        }
        try {
            int color = Color.parseColor(title_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {
        // Any inserted chunk that contains one of the listed ASCII or full-width symbols is
        // dropped entirely. Returning "" discards it, so typing or pasting "ab#c" inserts nothing.
        // Returning null keeps the input unchanged. setFilters replaces any filters the view
        // already had.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View view) {
        // The cancel text behaves exactly like the back key, including the return from results to
        // the idle view.
        if (view == cancel) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // 清除搜索记录
        if (view == clearIcon) {
            searchDataInvoker.clearSearchHistory();
            hideSearchHistory();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Chips are recognized by the type of their tag. A history item searches its stored data
        // and a hot word searches its full name. Both also fill the box with the cursor at the
        // end.
        if (view instanceof TextView) {
            Object object = view.getTag();
            if (object instanceof SearchHistoryItem) {
                SearchHistoryItem item = ((SearchHistoryItem) object);
                searchText.setText(item.getData());
                searchText.setSelection(searchText.getText().length());
                search(item.getData());
            } else if (object instanceof SearchHotWordItem) {
                SearchHotWordItem item = ((SearchHotWordItem) object);
                searchText.setText(item.getHotName());
                searchText.setSelection(searchText.getText().length());
                search(item.getHotName());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void hideSearchHistory() {
        searchHistoryWrapper.setVisibility(View.GONE);
        searchHistoryTab.setVisibility(View.GONE);
    }

    public void showSearchHistoryView() {
        searchHistoryWrapper.setVisibility(View.VISIBLE);
        searchHistoryTab.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps isSearchResultShow in step with the container so that back behaves correctly.
     */
    private void showSearchResultView() {
        isSearchResultShow = true;
        llSearchResultContainer.setVisibility(View.VISIBLE);
    }

    private void hiddeSearchResultView() {
        isSearchResultShow = false;
        if (llSearchResultContainer.getVisibility() != View.GONE) {
            llSearchResultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The idle list (hot articles and header) is hidden while results are shown.
     * showSearchNoneView restores it.
     */
    private void hiddeSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.GONE) {
            hotWordRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.VISIBLE) {
            hotWordRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter mAdapter) {
        if (mAdapter == mSIRAdaptor) {
            SearchNewsItem item = (SearchNewsItem) mAdapter.getItem(position);
            if (null != item) {
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");

                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = item.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (4 == (item.articleItem.getType())
                        || 100862 == (item.articleItem.getType())) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
                }
            }
            return;
        }
        if (mAdapter == mHasAdaptor) {
            SearchHotArticleItem item = (SearchHotArticleItem) mAdapter.getItem(position);
            if (null != item) {
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = item.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (4 == (item.articleItem.getType())
                        || 100862 == (item.articleItem.getType())) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
                }
            }
            return;
        }
    }


    @Override
    public void fault() {
        fault("");
    }

    @Override
    public void resultData(SearchMsgReciver msg, SearchAppResult data) {
        hotWordRecyclerView.setVisibility(View.GONE);

        if (msg != null) {
            success(msg);
            if (mSIRAdaptor.getItemCount() == 0) {

                showNoDataContent();
            }
        }

        if (data != null) {
            success(data);
            if (searchAppAdapter.getItemCount() == 0) {
                showNoDataContent();
            }
        } else {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty == 1) {
                tabLayout.setVisibility(View.VISIBLE);
            }
            showSearchResultView();
            hiddeSearchNoneView();
            if (msg == null || mSIRAdaptor.getItemCount() != 0) {
                hiddenNoDataContent();
            }
        }


    }

    /**
     * Page 1 installs searchAppAdapter with the new data. Later pages append to its list. Every
     * load redraws the whole list and scrolls back to the top, including appended pages.
     */
    public void success(SearchAppResult msg) {
        simpleDialog.dismiss();
        refreshLayout.finishRefresh();
        //如果是第一页  设置搜索结果
        if (pageIndex == 1) {
            searchAppAdapter.setData(msg.data.getMeta());
            mResultRecyclerView.setAdapter(searchAppAdapter);
        } else {
            searchAppAdapter.getData().addAll(msg.data.getMeta());
        }

        // haveMore controls paging in the same way as the more flag for news.
        if (msg.haveMore()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();//直接结束加载并关闭加载更多的功能。
        }

        mResultRecyclerView.notifyDataSetChanged();
        mResultRecyclerView.smoothScrollToPosition(0);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;

    }
}
