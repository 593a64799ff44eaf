/*
 * Shows paged search results for a keyword and optional type in a list that grows by load-more.
 * initView restores the keyword from the arguments, sets up the adapter and the load-more
 * listener, then asks for page 1. getData stores the keyword, copies it and the type into the
 * adapter, and calls the invoker with pageIndex and perPage. onSuccess replaces the list on page 1
 * and appends on later pages, while onError steps the page back so a failed load-more asks for the
 * same page again. Tapping a row opens it as an article and, for one tenant, also reports the view
 * to statistics.
 */
package com.fenralia.app.appfactory.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.pdmi.module_uar.bean.param.PageInfoBean;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SearchResultFragment extends BaseFragment implements ISearch, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchByesCallback {

    private XSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String keyWord;
    /**
     * Page number sent with each request, counted from 1. Load-more raises it, onError lowers it
     * again, and updateKeyword resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Number of rows asked for in each request.
     */
    private int perPage = 10;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Created on the first request and reused after that; released in onDestroy.
     */
    private SearchDataInvoker invoker = null;
    /**
     * Search type as a decimal string, or null to search without a type; set by the two-argument
     * constructor.
     */
    private String type;

    /**
     * Starts a new search from page 1. Clearing the no-more-data flag lets load-more work again
     * after an earlier search ran out of pages. initView must have run first, because
     * refreshLayout is set there.
     */
    public void updateKeyword(String keyword) {
        this.keyWord = keyword;
        this.pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        getData(keyWord);
    }

    /**
     * Empty constructor used when the system re-creates the fragment; initView then reads keyWord
     * and type back from the arguments.
     */
    public SearchResultFragment() {
    }

    /**
     * A type of 0 becomes null, which sends the search with no type. Any other value is sent as
     * its decimal string, so 3 becomes "3". Both are kept in the arguments for a re-created
     * fragment.
     */
    public SearchResultFragment(String keyWord, int type) {
        this.keyWord = keyWord;
        if (type == 0) {
            this.type = null;
        } else {
            this.type = type + "";
        }
        Bundle args = new Bundle();
        args.putString("keyWord", this.keyWord);
        args.putString("type", this.type);
        setArguments(args);
    }

    public int getLayoutResID() {
        return R.layout.fragment_search_result;
    }


    public void initView() {

        loadingView =findViewById(R.id.mLoadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (XSmartRefreshLayout) findViewById(R.id.refreshLayout);
        // A null keyWord means the empty constructor built the fragment, so both values are read
        // from the arguments that the other constructor stored.
        if (keyWord == null && getArguments() != null) {
            keyWord = getArguments().getString("keyWord");
            type = getArguments().getString("type");
        }
        // The adapter must exist before getData runs, because getData writes the keyword and type
        // into it.
        initRecycler();
        initRefresh();
        // The loading state stays on screen until onSuccess closes it.
        showStateView("loading", false);
        getData(keyWord);
    }

    private void getData(String keywords) {
        // A null or empty keyword sends no request.
        if (!TextUtils.isEmpty(keywords)) {

            if (invoker == null) {
                invoker = new SearchDataInvoker(this, UserInfo.getUserInfo(getActivity()).getMobile());
            }
            // The keyword is saved on every call, including calls for load-more pages.
            invoker.saveSeachData(keywords);
            searchResultAdapter.keyWord = keywords;
            searchResultAdapter.type = type;
            // The reply arrives in onSuccess or onError on this fragment.
            invoker.searchByesList(keywords, type, pageIndex, perPage, this);
        }
    }

    private void initRefresh() {
        // Pull-to-refresh is turned off, so only load-more is used; a new keyword comes in through
        // updateKeyword.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, and onError lowers it again if
                // that page fails.
                pageIndex++;
                getData(keyWord);
            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultAdapter = new SearchResultAdapter(R.layout.adaptor_item_search_result);
        searchResultAdapter.openLoadAnimation(1);
        searchResultAdapter.bindToRecyclerView(recyclerView);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the fields that the article opener needs from the search row into a new
                // ArticleItem.
                SearchByesitem item = (SearchByesitem) adapter.getData().get(position);
                ArticleItem articleItem = new ArticleItem();
                if (item != null) {
                    articleItem.setType(item.type);
                    articleItem.setTitle(item.title);
                    articleItem.setUrl(item.url);
                    articleItem.setLogo(item.logo);
                    articleItem.setId(item.docId);
                    articleItem.setReferTarget(item.ReferTarget);
                    articleItem.setCatalogId(item.catalogId);

                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.type, articleItem, new CatalogItem());

                    // Statistics are sent only when the tenantid string resource equals one of
                    // these entries.
                    String[] strArray = {"sydst"};
                    boolean isSydst = false;
                    for (String str : strArray) {
                        if (str.equals(getResources().getString(com.fenralia.app.newsmodule.R.string.tenantid))) {
                            isSydst = true;
                            break;
                        }
                    }
                    if(isSydst){
                        PageInfoBean pageInfoBean = new PageInfoBean();
                        String articleCatalog="";
                        // The channel id is the catalog id as a string, so 25 gives "25"; "0" is
                        // sent only if that string is empty.
                        if (TextUtils.isEmpty(articleCatalog)) {
                            articleCatalog = "" + articleItem.getCatalogId();
                        }
                        pageInfoBean.setChannelId(TextUtils.isEmpty(articleCatalog) ? "0" : articleCatalog);
                        pageInfoBean.setContentId("" + articleItem.getId());
                        pageInfoBean.setContentType(articleItem.getType());
                        pageInfoBean.setPubTime(item.publishdate_format);
                        pageInfoBean.setTitle(articleItem.getTitle());
                        pageInfoBean.setUrl(articleItem.getUrl());
                        // The report is handed to SdkRun as a task instead of being sent inside
                        // the click handler.
                        SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseOpen(pageInfoBean, null));
                    }

                }
            }
        });

    }

    /**
     * Left empty; the list is filled only from onSuccess and onError.
     */
    @Override
    public void fault(Object e) {

    }

    @Override
    public void success(SearchMsgReciver data) {

    }

    @Override
    public void onSuccess(SearchByesItemResult data) {
        closeStateView();
        // Both finish calls stop the refresh and load-more indicators, whatever the reply holds.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (data != null) {
            // The first page replaces the list; an empty one shows the no-content state.
            if (pageIndex == 1) {
                searchResultAdapter.getData().clear();
                if (data.data.getMeta().size() == 0) {
                    showStateView("noContent", false);
                } else {
                    searchResultAdapter.getData().addAll(data.data.getMeta());
                }
            } else {
                searchResultAdapter.getData().addAll(data.data.getMeta());
            }
            // haveMore decides whether load-more stays on. For example, page 2 with ten more rows
            // and haveMore true leaves twenty rows and another page to fetch.
            if (data.haveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A null reply empties the list and shows the no-content state on any page, not only
            // the first.
            searchResultAdapter.getData().clear();
            showStateView("noContent", false);
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        // A failed load-more steps back: if page 3 fails, pageIndex returns to 2 and the next
        // load-more asks for 3 again. A failed first page shows the network error state instead.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            showStateView("network", false);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            // Releases the invoker created in getData.
            invoker.destory();
        }
    }
}
