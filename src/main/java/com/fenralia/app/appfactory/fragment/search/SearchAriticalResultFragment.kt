/*
 * Shows a paged list of article search results for a keyword and reacts to taps on the results.
 * initView builds the list and the refresh layout, then calls getData, which requests one page
 * from a SearchDataInvoker. The invoker reports back through onSuccess or onError, which fill the
 * adapter and set the load-more state. All of these share pageIndex: a new keyword or a refresh
 * resets it to 1, load-more raises it, and a failed later page lowers it again. Tapping a row
 * opens the article, and taps on the follow button or the author area are handled separately.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult
import com.fenralia.app.newsmodule.model.SpiderArticleItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.spider.SpiderCollection
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.pdmi.module_uar.bean.param.PageInfoBean
import com.pdmi.module_uar.http.UarStatisticsUtils
import com.lanmelor.details.MediaAuthorDetailActivity

class SearchAriticalResultFragment : BaseFragment(), ISearch, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchSpiderCallback {
    /**
     * Created on the first getData call and reused for every later page; released in onDestroy.
     */
    private var searchDataInvoker: SearchDataInvoker? = null;

    companion object {
        /**
         * The keyword is stored before the view exists, so the first getData in initView uses it.
         * With a null keyword no request is sent and the loading state stays on screen.
         */
        fun getInstance(keyWord: String):SearchAriticalResultFragment{
            var fragment = SearchAriticalResultFragment()
            fragment.keyWord = keyWord
            return fragment
        }
    }

    private var keyWord: String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchResultAdapter: SearchResultAdapter2

    /**
     * This is the 1-based number of the page last requested. onSuccess treats page 1 as a fresh
     * result set and any higher page as an append.
     */
    private var pageIndex = 1
    private val perPage: Int = 10

    /**
     * Sets page 1 and turns load-more back on before fetching, so onSuccess clears the old results
     * instead of appending to them.
     */
    override fun updateKeyword(keyWord: String?) {
        SearchAriticalResultFragment()
        this.keyWord = keyWord
        pageIndex = 1
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
        getData(keyWord);
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        initRecycler()
        initRefresh()
        showStateView(TYPE_LOADING, false)
        getData(keyWord)
    }

    /**
     * Logged-in users send their spider_userid and others send null. The adapter receives the
     * keyword before each request.
     */
    private fun getData(keyWord: String?) {
        var userInfo = UserInfo.getUserInfo(activity);
        if (searchDataInvoker == null) {
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile);
        }
        keyWord?.let {
            searchResultAdapter.keyWord = keyWord
            if (userInfo.isLogin) {
                searchDataInvoker?.searchArticleListNew(keyWord, userInfo.spider_userid, pageIndex, perPage, this);
            } else {
                searchDataInvoker?.searchArticleListNew(keyWord, null, pageIndex, perPage, this)
            }
        }
    }


    private fun initRefresh() {
        // Pull-to-refresh is switched off here, so the user can only trigger load-more. The
        // refresh listener would still reset to page 1.
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            pageIndex = 1;
            getData(keyWord)
        }
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            // The page number goes up before the request is sent. onError undoes this, so if page
            // 3 fails the index drops back to 2 and the next load-more asks for page 3 again.
            pageIndex++;
            getData(keyWord)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity);
        searchResultAdapter = SearchResultAdapter2(R.layout.adaptor_item_search_result);
        searchResultAdapter.openLoadAnimation(1);
        searchResultAdapter.bindToRecyclerView(recyclerView)
        // Copies type, title, url, logo and id into a new ArticleItem because NewsItemClickUtils
        // takes that type; it is passed an empty CatalogItem.
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            var spiderArticleItem = adapter.data[position] as SpiderArticleItem
            val articleItem = ArticleItem()
            articleItem.type = spiderArticleItem.type
            articleItem.title = spiderArticleItem.title
            articleItem.url = spiderArticleItem.url
            articleItem.logo = spiderArticleItem.logo
            articleItem.id = spiderArticleItem.id
            NewsItemClickUtils.OpenItemNewsHandle(context, spiderArticleItem.type, articleItem, CatalogItem())
            // Browse statistics are sent only when the tenantid string resource equals this value.
            if ("sydst" == resources.getString(com.fenralia.app.newsmodule.R.string.tenantid)) {
                val bean = PageInfoBean()
                var channelId: String = ""
                if ("".isEmpty()) {
                    channelId += spiderArticleItem.catalogId
                }
                // The channelId comes from catalogId as text and becomes "0" when that text is
                // empty.
                if (channelId.isEmpty()) channelId = "0"
                bean.channelId = channelId
                bean.contentId = articleItem.id.toString() + ""
                bean.contentType = articleItem.type
                bean.pubTime = spiderArticleItem.publishdate_format
                bean.title = articleItem.title
                bean.url = articleItem.url
                // The statistics call is queued through SdkRun.addTask rather than run inside the
                // click handler.
                SdkRun.addTask {
                    UarStatisticsUtils.statisticsBrowseOpen(bean, null)
                }
            }
        }
        searchResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            val userInfo: UserInfo = UserInfo.getUserInfo(requireContext())
            val item: SpiderArticleItem = adapter.data[position] as SpiderArticleItem
            val viewId: Int = view.id
            // If the user is not logged in, a toast appears and the login screen opens by class
            // name. Otherwise the current follow state is saved in SpiderCollection.statusMap (1
            // followed, 0 not) before SpiderKit.attention is called.
            if (viewId == R.id.btn_focus) {
                if (!userInfo.isLogin) {
                    ToastUtil.show(activity, R.string.please_login)
                    val intent = Intent()
                    activity?.let {
                        intent.setClassName(it, ModuleReferenceConfig.LoginActivity)
                        startActivityForResult(intent, 123)
                    }
                } else {
                    if (item.spiderInfo != null) {
                        SpiderCollection.statusMap[item.spiderInfo.userId] = if (item.spiderInfo.attention) 1 else 0
                        SpiderKit.attention(requireContext(), item.spiderInfo.userId, AttentionCall(this));
                    }
                }
            } else if (viewId == R.id.author_layout) { // 跳转到作者详情
                // Rows without spiderInfo ignore taps on the author area.
                if (item.spiderInfo != null) {
                    val intent = Intent(activity, MediaAuthorDetailActivity::class.java)
                    intent.putExtra("author_id", item.spiderInfo.userId)
                    activity?.startActivity(intent)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun fault(data: Any?) {

    }

    override fun success(data: SearchMsgReciver?) {

    }

    /**
     * Stops both spinners, since either refresh or load-more may have started the request. Page 1
     * clears the list and shows the no-content view when meta is empty; later pages append. A null
     * result only stops the spinners.
     */
    override fun onSuccess(data: SearchSpiderArticleResult?) {
        closeStateView();
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        if (data != null) {
            if (pageIndex == 1) {
                searchResultAdapter.data.clear()
                if (data.data.meta.isEmpty()) {
                    showStateView(TYPE_NO_CONTENT, false);
                } else {
                    searchResultAdapter.data.addAll(data.data.meta)
                }
            } else {
                searchResultAdapter.data.addAll(data.data.meta)
            }
            // haveMore decides whether load-more stays available or is marked as having no more
            // data.
            if (data.haveMore()) {
                getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
            } else {
                getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
            }
            searchResultAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A failed first page shows the network error state. A failed later page only rolls the page
     * number back so the same page can be retried.
     */
    override fun onError() {
        if (pageIndex > 1) {
            pageIndex--
        } else {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
        }
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        getView()?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the invoker created lazily in getData.
        searchDataInvoker?.destory()
    }

}
