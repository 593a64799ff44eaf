/*
 * Shows a full-height bottom sheet for picking a topic (HuaTiBean) from a paged server list, with
 * a second mode that searches the same list by keyword. Taps on the search bar and the cancel
 * button flip between the two modes through updateUI, and isShowSearch records which mode is
 * active. Pull-to-refresh and load-more on each list reach onRefresh/onLoadMore, which reset or
 * advance that list's page index and post a JSON request; the Retrofit callback clears on page 1,
 * appends the records, and sets the footer's no-more-data flag. One overlay view, driven by
 * showStateView, closeStateView and currentState, shows loading, empty or network-error states,
 * and tapping it retries the active mode. Choosing a row passes the bean to
 * OnSelectItemClickListener and dismisses the sheet, which also notifies OnDismissListener.
 */
package com.fenralia.app.quanzi

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.utils.getPlaceholderPath
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.adapter.ChooseHuaTiAdapter
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.BaseFullBottomSheetFragment
import com.utils.KeyBoardUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One instance serves as the refresh/load-more listener for both refresh layouts and as the click
 * listener for every tappable view, so each callback first works out which view called it.
 */
class ChooseHuaTiFragment : BaseFullBottomSheetFragment(), OnRefreshLoadMoreListener, View.OnClickListener {
    private lateinit var mRootView: View
    private lateinit var refreshLayout_one: XSmartRefreshLayout
    private lateinit var refreshLayout_two: XSmartRefreshLayout
    private lateinit var recyclerview_search_result: RecyclerView
    private lateinit var recyclerview_one: RecyclerView
    private lateinit var view_top_control: View
    private lateinit var tv_title: TextView
    private lateinit var iv_close: ImageView
    private lateinit var layout_search_one: LinearLayout
    private lateinit var et_search_two: EditTextWithDel
    private lateinit var tv_cancel_two: TextView
    private lateinit var layout_search_and_cancel: LinearLayout
    /**
     * loadingProgress and loadingImage are children of the overlay; showStateView makes one of
     * them visible and hides the other.
     */
    protected var loadingProgress: ProgressBar? = null
    protected var loadingImage: ImageView? = null
    /**
     * Taken from mLoadingView in initView and may be null; initStateView then falls back to
     * loadingLayout, and every state method returns early while it is still null.
     */
    private var loadingView: View? = null
    private var onSelectItemClickListener: OnSelectItemClickListener? = null
    /**
     * Backing list of mAllAdapter; on page 1 the callback clears it and hands the same list back
     * to replaceData before new records are added.
     */
    private val mAllDataList: MutableList<HuaTiBean> = ArrayList()
    private var mAllAdapter: ChooseHuaTiAdapter? = null
    private val mSearchResultDataList: MutableList<HuaTiBean> = ArrayList()
    private var mSearchResultAdapter: ChooseHuaTiAdapter? = null
    /**
     * True while the search mode is shown; the search callbacks drop replies when it is false, and
     * an overlay tap uses it to choose which list to reload.
     */
    var isShowSearch: Boolean = false
    /**
     * Set only by updateKeyword with non-empty text and sent as keyWords; leaving search does not
     * clear it, and the next search overwrites it.
     */
    private var keyWord: String? = null

    private var onDismissListener: OnDismissListener? = null

    /**
     * The last type passed to showStateView; "loading" blocks retry taps and steers the image-load
     * failure fallback, and closeStateView leaves it unchanged.
     */
    protected var currentState = "loading"

    /**
     * Page indices are 1-based: onRefresh sets them to 1, onLoadMore increments them before the
     * request, and a failed load-more rolls them back.
     */
    private  var mPageIndex = 1
    private var PAGE_SIZE = 10
    private var mSearchPageIndex = 1
    private var SEARCH_PAGE_SIZE = 10
    /**
     * The order matters: initView fills the lateinit views, initData creates the adapters, and
     * initListener then attaches item clicks through mAllAdapter?. and mSearchResultAdapter?.,
     * which would be skipped if the adapters were still null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.fragment_choose_huati, container, false)
        initView()
        initData()
        initListener()
        return mRootView
    }

    /**
     * The casts throw if a layout id points to a different view type; the state overlay children
     * are resolved last, once loadingView is known.
     */
    private fun initView() {
        this.view_top_control = Utility.findViewById(mRootView, R.id.view_top_control)
        this.tv_title = Utility.findViewById(mRootView, R.id.tv_title) as TextView
        this.iv_close = Utility.findViewById(mRootView, R.id.iv_close) as ImageView
        this.layout_search_one = Utility.findViewById(mRootView, R.id.layout_search_one) as LinearLayout
        this.layout_search_and_cancel = Utility.findViewById(mRootView, R.id.layout_search_and_cancel) as LinearLayout
        this.et_search_two = Utility.findViewById(mRootView, R.id.et_search_two) as EditTextWithDel
        this.tv_cancel_two = Utility.findViewById(mRootView, R.id.tv_cancel_two) as TextView
        this.refreshLayout_one = Utility.findViewById(mRootView, R.id.refreshLayout_one) as XSmartRefreshLayout
        this.recyclerview_one = Utility.findViewById(mRootView, R.id.recyclerview_one) as RecyclerView
        this.refreshLayout_two = Utility.findViewById(mRootView, R.id.refreshLayout_two) as XSmartRefreshLayout
        this.recyclerview_search_result = Utility.findViewById(mRootView, R.id.recyclerview_search_result) as RecyclerView
        this.loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
    }

    /**
     * updateUI(false) finds the list empty and shows "noContent", so the loading state must be set
     * after it; the first page of the full list is then requested directly, without a pull
     * gesture.
     */
    private fun initData() {
        initHuatiAllList()
        initHuatiSearchResultList()
        updateUI(false)
        showStateView("loading", false)
        onRefresh(refreshLayout_one)
    }

    private fun initListener() {
        iv_close.setOnClickListener(this)
        loadingView?.setOnClickListener(this)
        layout_search_one.setOnClickListener(this)
        tv_cancel_two.setOnClickListener(this)
        refreshLayout_one.setOnRefreshLoadMoreListener(this)
        refreshLayout_two.setOnRefreshLoadMoreListener(this)
        // Only the change to empty text is handled here: it clears the old results but does not
        // start a search, which runs only from the editor action below.
        et_search_two.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val key: String = s.toString()
                if (TextUtils.isEmpty(key)) {
                    clearSearchResultData()
                }
            }
        })
        // Fires on the IME search action or on an Enter key event; returning false leaves the
        // editor's default handling in place.
        et_search_two.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                //收起键盘
                updateKeyword(et_search_two.text.toString())
            }
            false
        }
        // The bean is read from the adapter's current data at the tapped position; with no
        // listener set, the tap still closes the sheet.
        mAllAdapter?.setOnItemClickListener { adapter, view, position ->
            if (onSelectItemClickListener != null) onSelectItemClickListener!!.onSelectItemClick(mAllAdapter?.data?.get(position))
            dismiss()
        }
        mSearchResultAdapter?.setOnItemClickListener { adapter, view, position ->
            if (onSelectItemClickListener != null) onSelectItemClickListener!!.onSelectItemClick(mSearchResultAdapter?.data?.get(position))
            dismiss()
        }
    }

    /**
     * Empty text is ignored, so the previous keyword and results stay; otherwise the keyboard is
     * hidden and the search restarts at page 1.
     */
    private fun updateKeyword(text: String) {
        if (TextUtils.isEmpty(text)) return
        keyWord = text
        KeyBoardUtils.hideSoftInput(requireActivity())
        onRefresh(refreshLayout_two)
    }

    /**
     * peekHeight is assigned before super.onStart() runs, so the value is already set when the
     * base class starts.
     */
    override fun onStart() {
        peekHeight = 1.0f
        super.onStart()
    }

    /**
     * Builds the full list with a sticky group header that reads localGroupTypeName from each row;
     * positions at or past the data size return null, so no header is drawn for them.
     */
    private fun initHuatiAllList() {
        mAllAdapter = ChooseHuaTiAdapter(mAllDataList)
        recyclerview_one!!.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        val headersDecoration: PowerfulStickyDecoration = PowerfulStickyDecoration.Builder.init(object : PowerGroupListener {
            override fun getGroupName(position: Int): String? {
                return if (mAllAdapter != null && mAllAdapter?.data != null && mAllAdapter!!.data.size > position) {
                    mAllAdapter?.data?.get(position)?.localGroupTypeName
                } else null
            }

            override fun getGroupView(position: Int): View? {
                if (mAllAdapter == null || mAllAdapter?.data == null || mAllAdapter!!.data.size <= position) return null
                // A new header view is inflated on every call, with no parent, and only its
                // subtitle text is filled.
                val view: View = layoutInflater.inflate(R.layout.item_choose_huati_group, null, false)
                (view.findViewById<View>(R.id.tv_huati_subtitle) as TextView).text = mAllAdapter?.data?.get(position)?.localGroupTypeName
                return view
            }
        }).setOnClickListener { position, id ->
            // 分组点击不做处理
        }.build()
        // The decoration is added before the adapter is bound to the RecyclerView.
        recyclerview_one!!.addItemDecoration(headersDecoration)
        mAllAdapter?.bindToRecyclerView(recyclerview_one)
    }

    /**
     * The search list uses the same adapter type and layout manager, but it has no sticky group
     * headers.
     */
    private fun initHuatiSearchResultList() {
        mSearchResultAdapter = ChooseHuaTiAdapter(mSearchResultDataList)
        recyclerview_search_result!!.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mSearchResultAdapter?.bindToRecyclerView(recyclerview_search_result)
    }

    /**
     * Empties the results and passes the same empty list to replaceData; the state overlay is left
     * as it is.
     */
    fun clearSearchResultData() {
        mSearchResultDataList.clear()
        if (mSearchResultAdapter != null) mSearchResultAdapter!!.replaceData(mSearchResultDataList)
    }

    /**
     * Tapping the overlay retries only when it is not already loading; switching to "loading"
     * first makes further taps do nothing until a reply sets another state. The tracking call runs
     * for every click, including the ignored ones.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLoadingView -> if ("loading" != currentState) {
                showStateView("loading", false)
                if (isShowSearch) {
                    onRefresh(refreshLayout_two)
                } else {
                    onRefresh(refreshLayout_one)
                }
            }
            R.id.layout_search_one -> updateUI(true)
            R.id.tv_cancel_two -> updateUI(false)
            // Close works only while the fragment is resumed.
            R.id.iv_close -> if (isResumed) dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Entering search shows the field and keyboard and clears old results but leaves the overlay
     * unchanged until a search reply arrives. Leaving search hides the keyboard and then shows
     * "noContent" or hides the overlay, depending on whether the full list has rows.
     */
    fun updateUI(isShowSearch: Boolean) {
        this.isShowSearch = isShowSearch
        if (isShowSearch) {
            layout_search_and_cancel!!.visibility = VISIBLE
            refreshLayout_two!!.visibility = VISIBLE
            refreshLayout_one!!.visibility = GONE
            et_search_two!!.requestFocus()
            KeyBoardUtils.showSoftInput(requireContext(), et_search_two)
            clearSearchResultData()
        } else {
            layout_search_and_cancel!!.visibility = GONE
            refreshLayout_two!!.visibility = GONE
            refreshLayout_one!!.visibility = VISIBLE
            // Clearing the text also fires the TextWatcher, which clears the results once before
            // the explicit call below clears them again.
            et_search_two!!.setText("")
            et_search_two!!.clearFocus()
            clearSearchResultData()
            KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
            // For example, with zero rows loaded the empty state is shown; with any rows the
            // overlay is hidden.
            if (mAllAdapter?.data == null || mAllAdapter?.data!=null && mAllAdapter?.data?.size==0) {
                showStateView("noContent", false)
            } else {
                closeStateView()
            }
        }
    }

    /**
     * The caller is identified by comparing the layout passed in with the two fields; any other
     * layout is ignored.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (refreshLayout == refreshLayout_one) {
            mPageIndex = 1
            getHuaTiList()
        } else if (refreshLayout == refreshLayout_two) {
            mSearchPageIndex = 1
            searchHuaTiList()
        }
    }

    /**
     * The index is incremented before the request, so the request body carries the next page; e.g.
     * page 1 shown → request page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (refreshLayout == refreshLayout_one) {
            mPageIndex += 1
            getHuaTiList()
        } else if (refreshLayout == refreshLayout_two) {
            mSearchPageIndex += 1
            searchHuaTiList()
        }
    }

    /**
     * 初始化状态布局
     */
    protected open fun initStateView() {
        // Falls back to the loadingLayout id when mLoadingView was not found.
        if (loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout)
        }
        // The children are looked up only while one of them is missing, and only when an overlay
        // exists.
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView!!.findViewById<View?>(R.id.image_loading) as ImageView?
                loadingProgress = if (loadingView != null) loadingView!!.findViewById<View?>(R.id.progressBar) as ProgressBar? else null
            }
        }
    }

    /**
     * 显示加载中，网络异常，无内容状态
     *
     * @param type
     * @param forceDefault 是否强制使用本地默认状态
     */
    protected open fun showStateView(type: String, forceDefault: Boolean) {
        // With no overlay or no attached context it returns before currentState changes. Each type
        // selects a bundled drawable and a server-configured image path; any unknown type falls
        // into the else branch and behaves like "noContent".
        val context: Context? = context
        if (loadingView == null || context == null) return
        currentState = type
        loadingView!!.visibility = VISIBLE
        initStateView()
        val placeholder: Int
        var placeholderPath: String? = null
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        when (type) {
            "loading" -> {
                placeholder = R.drawable.lib_custom_progress_dialog
                loadingImage?.visibility = GONE
                loadingProgress?.visibility = VISIBLE
                placeholderPath = appServerConfigInfo.loading
            }
            "noContent" -> {
                loadingImage?.visibility = VISIBLE
                loadingProgress?.visibility = GONE
                placeholder = R.drawable.no_content
                placeholderPath = appServerConfigInfo.noContent
            }
            "network" -> {
                loadingImage?.visibility = VISIBLE
                loadingProgress?.visibility = GONE
                placeholder = R.drawable.net_not_give_force
                placeholderPath = appServerConfigInfo.network
                // The network state also shows a short toast each time it is entered.
                Toast.makeText(context, R.string.net_not_give_force, Toast.LENGTH_SHORT).show()
            }
            else -> {
                loadingImage?.visibility = VISIBLE
                loadingProgress?.visibility = GONE
                placeholder = R.drawable.no_content
                placeholderPath = appServerConfigInfo.noContent
            }
        }
        // This bundled drawable is used when forceDefault is true, when no path is found, and when
        // the image load fails outside the loading state.
        val drawable = ContextCompat.getDrawable(context, placeholder)
        if (forceDefault) {
            loadingImage?.setImageDrawable(drawable)
        } else {
            // Path precedence: the server config value, then getPlaceholderPath for the type; only
            // when both are empty is the bundled drawable shown directly.
            val path: String? = if (TextUtils.isEmpty(placeholderPath)) {
                getPlaceholderPath(context, type)
            } else {
                placeholderPath
            }
            if (!TextUtils.isEmpty(path)) {
                // With a path, even the "loading" state swaps the progress bar for the image while
                // it loads.
                loadingImage?.visibility = VISIBLE
                loadingProgress?.visibility = GONE
                GlideUtils.loadUrl(path, context, object : GlideUtils.GlideLoadListener {
                    override fun success(resource: Drawable) {
                        loadingImage?.setImageDrawable(resource)
                    }

                    override fun success() {}
                    // currentState is read when the load fails, not when it started, so a state
                    // set after the request decides the fallback: "loading" brings back the
                    // progress bar, and any other state shows the bundled drawable.
                    override fun failed() {
                        if ("loading" == currentState) {
                            loadingProgress?.visibility = VISIBLE
                            loadingImage?.visibility = GONE
                        } else {
                            loadingProgress?.visibility = GONE
                            loadingImage?.visibility = VISIBLE
                            loadingImage?.setImageDrawable(drawable)
                        }
                    }
                })
            } else {
                loadingProgress?.visibility = GONE
                loadingImage?.visibility = VISIBLE
                loadingImage?.setImageDrawable(drawable)
            }
        }
    }

    /**
     * 关闭状态布局(隐藏)
     */
    open fun closeStateView() {
        // Only hides the overlay; currentState keeps its last value.
        if (loadingView == null) return
        loadingView!!.visibility = GONE
    }

    /**
     * Requests page mPageIndex of the full list; the index is read when the body is built, before
     * the call is queued.
     */
    fun getHuaTiList() {
        val jsonObject = JSONObject()
        jsonObject.put("pageNumber", mPageIndex)
        jsonObject.put("pageSize", PAGE_SIZE)
        jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        jsonObject.put("orderField", "viewCount")
        jsonObject.put("orderDirection", "desc")
        val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString()
        )
        // Both loaders call the same endpoint; the full list sorts by viewCount descending, while
        // search sends keyWords and no ordering.
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getHuaTiList(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
            override fun onResponse(call: Call<BaseDataListBean<HuaTiBean>>, response: Response<BaseDataListBean<HuaTiBean>>) {
                // Replies that arrive after the host activity is gone or finishing are dropped
                // without touching any views.
                if (this@ChooseHuaTiFragment.getActivity() == null || requireActivity().isFinishing) {
                    return
                }
                val dataListBean = response.body()
                var isHasNextPage: Boolean
                // A page-1 reply ends the refresh animation and clears the list, so a refresh
                // replaces the rows; later pages only end the load-more animation.
                if (mPageIndex == 1) {
                    refreshLayout_one?.finishRefresh()
                    mAllDataList.clear()
                    mAllAdapter?.replaceData(mAllDataList)
                } else {
                    refreshLayout_one?.finishLoadMore()
                }
                // False unless the reply is successful and carries a data object.
                isHasNextPage = dataListBean != null && dataListBean.isSuccess && dataListBean.getData() != null && dataListBean.getData()?.isHasNextPage!!
                if (dataListBean != null && dataListBean.isSuccess && dataListBean.getData() != null) {
                    isHasNextPage = dataListBean.getData()?.isHasNextPage!!
                    val pageRecords = dataListBean.getData()?.pageRecords
                    // Every record gets the same fixed group name, so the sticky decoration shows
                    // one header over the whole list; orEmpty treats missing records as an empty
                    // page.
                    for (item in pageRecords.orEmpty()) {
                        item.localGroupTypeName = "热门推荐"
                        mAllAdapter?.addData(item)
                    }
                }
                // The overlay is decided only on page 1; load-more replies never change it.
                if (mPageIndex == 1) {
                    if (mAllAdapter?.data == null || mAllAdapter?.data != null && mAllAdapter?.data?.size==0) {
                        showStateView("noContent", false)
                    } else {
                        closeStateView()
                    }
                }
                // When there is no next page, no-more-data is set; load-more is re-enabled
                // when a later reply reports one.
                if (isHasNextPage) {
                    // Load-more is turned back on whenever a reply reports another page.
                    refreshLayout_one!!.setEnableLoadMore(true)
                    refreshLayout_one!!.setNoMoreData(false)
                } else {
                    refreshLayout_one!!.setEnableFooterFollowWhenNoMoreData(true)
                    refreshLayout_one!!.setNoMoreData(true)
                }
            }

            // After a page-1 failure the old rows are still there, since clearing happens only on
            // success: with none the network state shows; with some they stay and the overlay is
            // hidden.
            override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                if (this@ChooseHuaTiFragment.getActivity() == null || requireActivity().isFinishing) {
                    return
                }
                if (mPageIndex == 1) {
                    refreshLayout_one.finishRefresh()
                    if (mAllAdapter?.data == null || mAllAdapter?.data!=null && mAllAdapter?.data?.size==0) {
                        showStateView("network", false)
                        t.printStackTrace()
                    } else if (mAllAdapter?.data == null || mAllAdapter?.data!=null && mAllAdapter?.data?.size==0) {
                        showStateView("noContent", false)
                    } else {
                        closeStateView()
                    }
                } else {
                    // A failed load-more rolls the index back, so the next load-more asks for the
                    // same page again; e.g. page 3 fails → index 2, and the next attempt asks for
                    // page 3.
                    refreshLayout_one.finishLoadMore()
                    if (mPageIndex > 1) {
                        mPageIndex--
                    }
                }
            }
        })
    }

    /**
     * Requests page mSearchPageIndex for the current keyWord; with a null keyWord the key is left
     * out of the JSON body.
     */
    fun searchHuaTiList() {
        val jsonObject = JSONObject()
        jsonObject.put("keyWords", keyWord)
        jsonObject.put("pageNumber", mSearchPageIndex)
        jsonObject.put("pageSize", SEARCH_PAGE_SIZE)
        jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getHuaTiList(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
            override fun onResponse(call: Call<BaseDataListBean<HuaTiBean>>, response: Response<BaseDataListBean<HuaTiBean>>) {
                // Besides the lifecycle check, replies that arrive after the user has left search
                // are dropped, so they cannot refill the hidden list or change the overlay shown
                // for the full list.
                if (this@ChooseHuaTiFragment.getActivity() == null || requireActivity().isFinishing || !isShowSearch) {
                    return
                }
                val dataListBean = response.body()
                var isHasNextPage = false
                if (mSearchPageIndex == 1) {
                    refreshLayout_two?.finishRefresh()
                    mSearchResultDataList.clear()
                    mSearchResultAdapter?.replaceData(mSearchResultDataList)
                } else {
                    refreshLayout_two?.finishLoadMore()
                }
                if (dataListBean != null && dataListBean.isSuccess && dataListBean.getData() != null) {
                    isHasNextPage = dataListBean.getData()?.isHasNextPage!!
                    // The whole page is appended in one addData call, and only when it has at
                    // least one record.
                    if (dataListBean.getData()?.pageRecords != null && dataListBean.getData()?.pageRecords?.size!! > 0) {
                        mSearchResultAdapter?.addData(dataListBean.getData()?.pageRecords)
                    }
                }
                // As with the full list, only a page-1 reply decides between the empty state and
                // hiding the overlay.
                if (mSearchPageIndex == 1) {
                    if (mSearchResultAdapter?.data == null ||  mSearchResultAdapter?.data != null && mSearchResultAdapter?.data?.size==0) {
                        showStateView("noContent", false)
                    } else {
                        closeStateView()
                    }
                }
                // Footer handling matches the full list: another page re-enables load-more, none
                // sets no-more-data.
                if (isHasNextPage) {
                    refreshLayout_two!!.setEnableLoadMore(true)
                    refreshLayout_two!!.setNoMoreData(false)
                } else {
                    refreshLayout_two!!.setEnableFooterFollowWhenNoMoreData(true)
                    refreshLayout_two!!.setNoMoreData(true)
                }
            }

            // A failure after search was cancelled is ignored; otherwise it is handled like the
            // full list, with the search index and adapter.
            override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                if (this@ChooseHuaTiFragment.getActivity() == null || requireActivity().isFinishing || !isShowSearch) {
                    return
                }
                if (mSearchPageIndex == 1) {
                    refreshLayout_two!!.finishRefresh()
                    if (mSearchResultAdapter?.data == null ||  mSearchResultAdapter?.data != null && mSearchResultAdapter?.data?.size==0) {
                        showStateView("network", false)
                        t.printStackTrace()
                    } else if (mSearchResultAdapter?.data == null ||  mSearchResultAdapter?.data != null && mSearchResultAdapter?.data?.size==0) {
                        showStateView("noContent", false)
                    } else {
                        closeStateView()
                    }
                } else {
                    refreshLayout_two!!.finishLoadMore()
                    // Rolls the search page back after a failed load-more so the next attempt asks
                    // for the same page again.
                    if (mSearchPageIndex > 1) {
                        mSearchPageIndex--
                    }
                }
            }
        })
    }

    /**
     * The dismiss listener is notified here as well as from dismiss and dismissAllowingStateLoss,
     * so a caller may be notified from any of these paths.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.d("APPTAG", "CalendarBottomSheetFragment->onCancel")
        if (onDismissListener != null) onDismissListener!!.dismiss()
    }

    /**
     * The keyboard is hidden through the search field before the sheet closes; this needs
     * et_search_two, which exists once onCreateView has run.
     */
    override fun dismiss() {
        KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
        super.dismiss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismiss")
        if (onDismissListener != null) onDismissListener!!.dismiss()
    }

    /**
     * This path notifies the listener but does not hide the keyboard.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismissAllowingStateLoss")
        if (onDismissListener != null) onDismissListener!!.dismiss()
    }

    /**
     * Returns this so the caller can chain the setters before showing the sheet.
     */
    fun setOnSelectItemClickListener(onSelectItemClickListener: OnSelectItemClickListener?): ChooseHuaTiFragment {
        this.onSelectItemClickListener = onSelectItemClickListener
        return this
    }

    /**
     * Receives the bean from the tapped row, read from whichever adapter is showing; the sheet
     * dismisses itself right after the call.
     */
    interface OnSelectItemClickListener {
        /**
         * 选中话题
         */
        fun onSelectItemClick(data: HuaTiBean?)
    }

    /**
     * Chainable like the selection setter; a null value turns off the notification.
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?): ChooseHuaTiFragment {
        this.onDismissListener = onDismissListener
        return this
    }

    /**
     * Called from cancel and from both dismiss methods, after the sheet's own handling.
     */
    interface OnDismissListener {
        /**
         * 消失
         */
        fun dismiss()
    }
}
