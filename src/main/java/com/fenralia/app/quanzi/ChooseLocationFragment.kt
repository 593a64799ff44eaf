/*
 * Shows a full-height bottom sheet where the user picks a place, either from nearby points of
 * interest or from keyword suggestions. onCreateView binds views, builds two lists and starts a
 * nearby search around the cached global location, fetching a location first when none is cached.
 * Nearby results reach updateAllUI through poiListener, and typed text reaches
 * updateSearchResultUI through sugSearch. updateUI switches between the two lists and shares one
 * loading view for loading and empty states. A tapped row is marked checked, reported to
 * OnSelectItemClickListener after 500 ms, and the sheet is dismissed, which also notifies
 * OnDismissListener.
 */
package com.fenralia.app.quanzi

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
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.utils.getPlaceholderPath
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.adapter.ChooseLocationAdapter
import com.fenralia.app.quanzi.adapter.ChooseLocationSearchResultAdapter
import com.fenralia.app.quanzi.model.LocationInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.BaseFullBottomSheetFragment
import com.utils.ClickUtils
import com.utils.KeyBoardUtils

/**
 * 选择所在位置对话框
 */
open class ChooseLocationFragment(var mCurrentLocationInfo: LocationInfo? = null) :
    BaseFullBottomSheetFragment(),
    OnRefreshLoadMoreListener,
    View.OnClickListener {
    /**
     * Inflated in onCreateView; every view below is looked up from it, so none of them can be used
     * before onCreateView runs.
     */
    private lateinit var mRootView: View //布局根

    //top
    private lateinit var view_top_control: View
    private lateinit var tv_title: TextView
    private lateinit var iv_close: ImageView

    //search one
    private lateinit var layout_search_one: LinearLayout

    //search two
    private lateinit var layout_search_and_cancel: LinearLayout
    /**
     * Typing here drives the suggestion search through the TextWatcher set in initListener.
     */
    private lateinit var et_search_two: EditTextWithDel
    private lateinit var tv_cancel_two: TextView

    //refreshLayout one
    private lateinit var refreshLayout_one: XSmartRefreshLayout
    /**
     * Holds the nearby list, which is backed by mAllDataList.
     */
    private lateinit var recyclerview_one: RecyclerView

    //refreshLayout two
    private lateinit var refreshLayout_two: XSmartRefreshLayout
    /**
     * Holds the suggestion list, which is backed by mSearchResultDataList.
     */
    private lateinit var recyclerview_search_result: RecyclerView

    //loading view
    private var loadingView: View? = null //加载view
    /**
     * showStateView shows either this image or loadingProgress, hiding the other.
     */
    protected var loadingImage: ImageView? = null
    protected var loadingProgress: ProgressBar? = null

    /**
     * Built in initHuatiAllList; its item click listener is attached in initListener, which must
     * therefore run afterwards.
     */
    private var mAllAdapter: ChooseLocationAdapter? = null //列表adapter
    /**
     * Passed to the adapter when it is built and afterwards only cleared and appended to, never
     * reassigned, followed by notifyDataSetChanged.
     */
    private val mAllDataList = mutableListOf<LocationInfo>() //列表数据源
    private val mSearchResultDataList = mutableListOf<LocationInfo>() //search数据源
    /**
     * Zero means first page: updateAllUI rebuilds the list on 0 and appends on any other value.
     * onLoadMore increments it, onRefresh resets it, and nearbyPoiSearch sends it as the page
     * number.
     */
    private var mPageIndex: Int = 0//列表页码
    /**
     * updateSearchResultUI clears the suggestion list when this is 0 and appends to it otherwise.
     */
    private var mSearchPageIndex: Int = 0//search页码

    /*
    true:输入关键字；false：不输入关键字
     */
    var isShowSearch: Boolean = false
    /**
     * Receives the LocationInfo of the row the user taps.
     */
    private var onSelectItemClickListener: OnSelectItemClickListener? = null
    /**
     * Created on the first sugSearch call and registered with mSuggestionSearch at that time.
     */
    private var onGetSuggestionResultListener: OnGetSuggestionResultListener? = null

    /**
     * Returns this so the setter can be chained onto construction.
     */
    fun setOnSelectItemClickListener(listener: OnSelectItemClickListener?): ChooseLocationFragment {
        onSelectItemClickListener = listener
        return this
    }

    private var mSearchResultAdapter: ChooseLocationSearchResultAdapter? = null //search列表adapter
    /**
     * Last state passed to showStateView; the image-load failure callback reads it to decide
     * between the spinner and the default image.
     */
    protected var currentState = "loading"

    /**
     * initView must run before initData, because the adapters bind to recycler views found there.
     * initData must run before initListener, because the adapters are null until then and the ?.
     * assignments would silently skip the click listeners.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mRootView = inflater.inflate(R.layout.fragment_choose_location, container, false)
        initView()
        initData()
        initListener()
        return mRootView
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        //top
        view_top_control = Utility.findViewById(mRootView, R.id.view_top_control)
        tv_title = Utility.findViewById(mRootView, R.id.tv_title) as TextView
        iv_close = Utility.findViewById(mRootView, R.id.iv_close) as ImageView

        //search one
        layout_search_one = Utility.findViewById(mRootView, R.id.layout_search_one) as LinearLayout

        //search two
        layout_search_and_cancel = Utility.findViewById(mRootView, R.id.layout_search_and_cancel) as LinearLayout
        et_search_two = Utility.findViewById(mRootView, R.id.et_search_two) as EditTextWithDel
        tv_cancel_two = Utility.findViewById(mRootView, R.id.tv_cancel_two) as TextView

        //refreshLayout_one
        refreshLayout_one = Utility.findViewById(mRootView, R.id.refreshLayout_one) as XSmartRefreshLayout
        recyclerview_one = Utility.findViewById(mRootView, R.id.recyclerview_one) as RecyclerView

        //refreshLayout_two
        refreshLayout_two = Utility.findViewById(mRootView, R.id.refreshLayout_two) as XSmartRefreshLayout
        recyclerview_search_result = Utility.findViewById(mRootView, R.id.recyclerview_search_result) as RecyclerView

        // May be null if the layout has no view with this id; initStateView then tries the
        // loadingLayout id.
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        // Caches the loading image and progress bar that showStateView toggles.
        initStateView()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        //adapter
        initHuatiAllList()
        // The search list is built now even though it stays hidden until updateUI(true).
        initHuatiSearchResultList()

        // Starts the first nearby load once both adapters exist.
        getAllLocationList()
    }

    //获取所在位置
    private fun getAllLocationList() {
        // The spinner stays until updateAllUI ends in updateUI(false), which hides it or shows the
        // empty state.
        showStateView("loading", false)
        if (AppFactoryGlobalConfig.location != null) {
            // The cached address text is the search keyword, or an empty keyword when the location
            // has no address.
            nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?: "")
        } else {
            // Without a cached location, one is requested first; on success it is stored globally,
            // so later searches, onLoadMore and sugSearch can use it.
            PermissionUtil.getLocation(requireContext(), object : ILocation {
                override fun onLocation(location: BDLocation) {
                    //页面已关闭时不再处理定位结果
                    if (activity == null || (activity?.isFinishing == true)) return
                    // Stored before nearbyPoiSearch runs, because that method reads its
                    // coordinates from this global.
                    AppFactoryGlobalConfig.location = location

                    nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?: "")
                }

                override fun onFail() {
                    // With a null result and no cached location, the list is rebuilt with just the
                    // "none" row.
                    updateAllUI(null)
                }
            })
        }
    }

    private fun initListener() {
        iv_close.setOnClickListener(this)

        //search one
        layout_search_one.setOnClickListener(this)

        //search two
        tv_cancel_two.setOnClickListener(this)
        // This fragment handles both pull-to-refresh and load-more for the nearby list.
        refreshLayout_one.setEnableRefresh(true)
        refreshLayout_one.setEnableAutoLoadMore(true)
        refreshLayout_one.setOnRefreshLoadMoreListener(this)

        // Reacts to every text change, including the setText("") that updateUI(false) performs.
        et_search_two.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Empty text only clears the suggestions; it does not send a request.
                if (TextUtils.isEmpty(et_search_two.text.toString())) {
                    clearSearchResultData()
                } else {
                    // sugSearch reads the city from the cached location, so without one the list
                    // is emptied through updateSearchResultUI(null) instead.
                    if (AppFactoryGlobalConfig.location != null) {
                        sugSearch(et_search_two.text.toString())
                    } else {
                        updateSearchResultUI(null)
                    }
                }
            }
        })

        // Pressing the search key or Enter hides the keyboard and runs the same suggestion search
        // as typing.
        et_search_two.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)

                if (AppFactoryGlobalConfig.location != null) {
                    sugSearch(et_search_two.text.toString())
                } else {
                    updateSearchResultUI(null)
                }
            }
            // Returning false leaves the event unconsumed, so the default handling of the action
            // still runs.
            false
        }

        //选中监听
        mAllAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, view, position ->
                ClickUtils.delayClickable(view)
                // mCheckAllPosition is -1 when no row is checked. Tapping the row that is already
                // checked skips the re-marking but still reports and dismisses.
                if (position != mCheckAllPosition) {
                    if (mCheckAllPosition != -1) {
                        mAllDataList[mCheckAllPosition].isLocalChecked = false
                    }
                    mAllDataList[position].isLocalChecked = true
                    mCheckAllPosition = position
                    mAllAdapter?.notifyDataSetChanged()
                }
                // The 500 ms delay lets the new check mark appear before the sheet closes; the row
                // is read from the list when the delay ends.
                view.postDelayed({
                    onSelectItemClickListener?.onSelectItemClick(mAllDataList[position])
                    // isAdded guards the dismiss, whose requireContext call would throw once the
                    // fragment is detached.
                    if (isAdded) dismiss()
                }, 500)
            }

        //选中监听
        mSearchResultAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, view, position ->
                ClickUtils.delayClickable(view)
                // Search rows first close the keyboard that search mode opened.
                KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
                // Same single-check scheme as the nearby list, tracked by mCheckSearchPosition.
                if (position != mCheckSearchPosition) {
                    if (mCheckSearchPosition != -1) {
                        mSearchResultDataList[mCheckSearchPosition].isLocalChecked = false
                    }
                    mSearchResultDataList[position].isLocalChecked = true
                    mCheckSearchPosition = position
                    mSearchResultAdapter?.notifyDataSetChanged()
                }
                view.postDelayed({
                    onSelectItemClickListener?.onSelectItemClick(mSearchResultDataList[position])
                    if (isAdded) dismiss()
                }, 500)
            }
    }

    override fun onStart() {
        // Set before super.onStart() so the value is in place when the base class's onStart runs.
        peekHeight = 1f
        super.onStart()
    }

    /**
     * 初始化位置列表
     */
    private fun initHuatiAllList() {
        mAllAdapter = ChooseLocationAdapter(mAllDataList)
        recyclerview_one.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        // Attaches the adapter to the list so notifyDataSetChanged redraws it.
        mAllAdapter?.bindToRecyclerView(recyclerview_one)
    }

    //选中的位置
    private var mCheckAllPosition = -1

    /**
     * On page 0 it finishes the refresh, clears the list, and adds a "none" row plus, when a
     * location is cached, a "my location" row. Later pages only finish load-more. POIs are then
     * appended, and a row is checked when its name and address both equal mCurrentLocationInfo's.
     * For example, with two header rows and a match at result index 3, the match lands at position
     * 5.
     */
    fun updateAllUI(locatioResult: PoiResult?) {
        if (mPageIndex == 0) {
            refreshLayout_one.finishRefresh()
            mAllDataList.clear()

            //刷新数据时须展示第一条
            val first = LocationInfo()
            first.localLocationType = -1
            // The "none" row is recognised only by this name and address pair, so changing either
            // stops an earlier "none" choice from showing as checked.
            first.poiInfo.name = getString(R.string.none_loaction)
            first.poiInfo.address = "所在位置"
            // With no current choice, the "none" row is checked by default.
            if (mCurrentLocationInfo != null) {
                if (mCurrentLocationInfo!!.poiInfo.name.equals(first.poiInfo.name)) {
                    if (mCurrentLocationInfo!!.poiInfo.address.equals(first.poiInfo.address)) {
                        mCheckAllPosition = 0
                        first.isLocalChecked = true
                    }
                }
            } else {
                mCheckAllPosition = 0
                first.isLocalChecked = true
            }
            mAllDataList.add(first)
            // Resets the index to -1 when row 0 is unchecked, so an index left from an earlier
            // load does not survive the rebuild.
            mCheckAllPosition = if (first.isLocalChecked) 0 else -1
            //显示当前位置
            if (AppFactoryGlobalConfig.location != null) {
                // The "my location" row sits at index 1 because it is added right after the "none"
                // row.
                val locationInfo = LocationInfo()
                locationInfo.localLocationType = -1
                locationInfo.poiInfo.name = "我的位置"

                // Its address comes from the global addressStr, so a saved choice matches only
                // while that text is unchanged.
                locationInfo.poiInfo.address = AppFactoryGlobalConfig.addressStr
                locationInfo.poiInfo.location = LatLng(
                    AppFactoryGlobalConfig.location.latitude,
                    AppFactoryGlobalConfig.location.longitude
                )
                if (mCurrentLocationInfo != null) {
                    if (mCurrentLocationInfo!!.poiInfo.name.equals(locationInfo.poiInfo.name)) {
                        if (mCurrentLocationInfo!!.poiInfo.address.equals(locationInfo.poiInfo.address)) {
                            mCheckAllPosition = 1
                            locationInfo.isLocalChecked = true
                        }
                    }
                }
                mAllDataList.add(locationInfo)
            }
        } else {
            // For later pages the existing rows are kept and the new POIs are appended below them.
            refreshLayout_one.finishLoadMore()
        }

        if (locatioResult != null && locatioResult.getAllPoi() != null) {
            for (i in 0..locatioResult.getAllPoi().size - 1) {
                val locationInfo = LocationInfo()
                // Each POI is wrapped in a fresh LocationInfo so it can carry its own checked
                // flag.
                locationInfo.poiInfo = locatioResult.getAllPoi().get(i) as PoiInfo

                if (mCurrentLocationInfo != null) {
                    if (mCurrentLocationInfo!!.poiInfo.name.equals(locationInfo.poiInfo.name)) {
                        if (mCurrentLocationInfo!!.poiInfo.address.equals(locationInfo.poiInfo.address)) {
                            locationInfo.isLocalChecked = true
                            // The list size before the append is the index this row is about to
                            // take.
                            mCheckAllPosition = mAllDataList.size
                        }
                    }
                }

                mAllDataList.add(locationInfo)
            }
        }

        mAllAdapter?.notifyDataSetChanged()
        // Also hides the search bar and its list, clears the search text, and then hides the state
        // view or shows the empty state depending on mAllDataList.
        updateUI(false)
    }

    /**
     * 初始化搜索结果列表
     */
    private fun initHuatiSearchResultList() {
        // Same setup as the nearby list, backed by mSearchResultDataList.
        mSearchResultAdapter = ChooseLocationSearchResultAdapter(mSearchResultDataList)
        recyclerview_search_result.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mSearchResultAdapter?.bindToRecyclerView(recyclerview_search_result)
    }

    //删除数据源
    fun clearSearchResultData() {
        // Used when the text is emptied and on both mode switches in updateUI.
        mSearchResultDataList.clear()
        mSearchResultAdapter?.notifyDataSetChanged()
    }

    //选中的位置
    private var mCheckSearchPosition = -1

    /**
     * Builds rows from suggestions: name from key, plus city, point and uid, with address made of
     * city followed by district. For example, city "X" and district "Y" give address "XY". A null
     * or empty result appends nothing and turns off load-more.
     */
    fun updateSearchResultUI(suggestionResult: SuggestionResult?) {
        if (mSearchPageIndex == 0) {
            refreshLayout_two.finishRefresh()
            mSearchResultDataList.clear()
            // The selection index is reset together with the clear, so it cannot point past the
            // new rows.
            mCheckSearchPosition = -1
        } else {
            refreshLayout_two.finishLoadMore()
        }
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null || suggestionResult.getAllSuggestions()
                .size <= 0
        ) {
            // Turns off load-more on the suggestion list when a query brings nothing back.
            refreshLayout_two.setEnableLoadMore(false)
        } else {
            for (i in 0..suggestionResult.getAllSuggestions().size - 1) {
                val locationInfo = LocationInfo()
                locationInfo.poiInfo.name = suggestionResult.allSuggestions[i].key
                locationInfo.poiInfo.city = suggestionResult.allSuggestions[i].city
                locationInfo.poiInfo.location = suggestionResult.allSuggestions[i].pt
                locationInfo.poiInfo.uid = suggestionResult.allSuggestions[i].uid
                locationInfo.poiInfo.address =
                    suggestionResult.allSuggestions[i].city + suggestionResult.allSuggestions[i].district

                if (mCurrentLocationInfo != null) {
                    if (mCurrentLocationInfo!!.poiInfo.name.equals(locationInfo.poiInfo.name)) {
                        if (mCurrentLocationInfo!!.poiInfo.address.equals(locationInfo.poiInfo.address)) {
                            locationInfo.isLocalChecked = true
                            // The suggestion index i equals the list position because page 0 has
                            // just cleared the list.
                            mCheckSearchPosition = i
                        }
                    }
                }
                mSearchResultDataList.add(locationInfo)
            }
        }
        mSearchResultAdapter?.notifyDataSetChanged()

        // The state view is changed only in search mode, so suggestions that arrive after leaving
        // it do not cover the nearby list's state.
        if (isShowSearch) {
            if (mSearchResultDataList.isNotEmpty()) {
                closeStateView()
            } else {
                showStateView("noContent", false)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // The isResumed check keeps dismiss, and its requireContext call, from running
                // while the fragment is not resumed.
                if (isResumed) {
                    dismiss()
                }
            }
            R.id.layout_search_one -> {
                // The search box is a button that switches to search mode.
                updateUI(true)
            }
            R.id.tv_cancel_two -> {
                updateUI(false)
            }
            R.id.mLoadingView -> {}
        }
        // Reports each click handled here to the analytics helper, whatever the branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * true shows the search bar and suggestion list, focuses the input and opens the keyboard.
     * false restores the nearby list, empties the input and closes the keyboard.
     */
    fun updateUI(isShowSearch: Boolean) {
        // Stored so updateSearchResultUI knows whether it may change the state view.
        this.isShowSearch = isShowSearch
        if (isShowSearch) {
            layout_search_and_cancel.visibility = View.VISIBLE
            refreshLayout_two.visibility = View.VISIBLE

            refreshLayout_one.visibility = View.GONE

            et_search_two.requestFocus()
            KeyBoardUtils.showSoftInput(requireContext(), et_search_two)

            // Clears suggestions left over from an earlier query.
            clearSearchResultData()
        } else {
            layout_search_and_cancel.visibility = View.GONE
            refreshLayout_two.visibility = View.GONE

            refreshLayout_one.visibility = View.VISIBLE

            // This setText also fires afterTextChanged, which clears the suggestions before the
            // explicit clear below.
            et_search_two.setText("")
            et_search_two.clearFocus()
            clearSearchResultData()
            KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)

            // The nearby list has rows again after any completed load, because the "none" row is
            // always added on page 0.
            if (mAllDataList.isNotEmpty()) {
                closeStateView()
            } else {
                showStateView("noContent", false)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // nearbyPoiSearch reads coordinates from the cached location, so without one the spinner
        // is just stopped.
        if (AppFactoryGlobalConfig.location == null) {
            refreshLayout.finishLoadMore()
            return
        }
        // The result comes back through poiListener, and updateAllUI appends it because the index
        // is no longer 0.
        mPageIndex++
        nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?: "")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Setting the index to 0 makes updateAllUI clear and rebuild the list when results arrive.
        mPageIndex = 0
        getAllLocationList()
    }

    //初始化stateview
    protected open fun initStateView() {
        // Falls back to the loadingLayout id when the mLoadingView lookup found nothing.
        if (loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout)
        }
        // The children are looked up only while one of them is still missing.
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView?.findViewById(R.id.image_loading)
                loadingProgress = loadingView?.findViewById(R.id.progressBar)
            }
        }
    }

    //显示stateview
    protected open fun showStateView(state: String, forceDefault: Boolean) {
        val context = context
        // Does nothing while detached (no context) or when the layout has no loading view.
        if (loadingView != null && context != null) {
            // Recorded before the asynchronous image load, whose failure callback reads it.
            this@ChooseLocationFragment.currentState = state
            loadingView?.visibility = View.VISIBLE
            initStateView()

            val defaultResourceNoContent = R.drawable.no_content
            val defaultResourceLoading = R.drawable.lib_custom_progress_dialog
            val defaultResourceNetNotGiveForce = R.drawable.net_not_give_force
            var placeholderPath = ""
            var defaultResource = defaultResourceNoContent
            // Server config may supply a remote placeholder image for each state.
            val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
            // "loading" and "network" have their own handling; any other state string, such as the
            // "noContent" passed by callers, gets the no-content images.
            when (state) {
                "loading" -> {
                    placeholderPath = appServerConfigInfo.loading
                    defaultResource = defaultResourceLoading
                    loadingImage?.visibility = View.GONE
                    loadingProgress?.visibility = View.VISIBLE
                }
                "network" -> {
                    placeholderPath = appServerConfigInfo.network
                    defaultResource = defaultResourceNetNotGiveForce
                    loadingImage?.visibility = View.VISIBLE
                    loadingProgress?.visibility = View.GONE

                    // The network state also shows a short toast in addition to its image.
                    Toast.makeText(context, R.string.net_not_give_force, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    placeholderPath = appServerConfigInfo.noContent
                    defaultResource = defaultResourceNoContent

                    loadingImage?.visibility = View.VISIBLE
                    loadingProgress?.visibility = View.GONE
                }
            }

            // The bundled drawable is used when forceDefault is set or no remote image is
            // available.
            val drawable = ContextCompat.getDrawable(context, defaultResource)
            // forceDefault skips the remote image entirely.
            if (forceDefault) {
                loadingImage?.setImageDrawable(drawable)
                return
            }

            if (TextUtils.isEmpty(placeholderPath)) {
                // An empty server path falls back to the helper's path for this state.
                placeholderPath = getPlaceholderPath(context, state)
            }

            if (!TextUtils.isEmpty(placeholderPath)) {
                // The image replaces the spinner while it loads, even in the loading state.
                loadingImage?.visibility = View.VISIBLE
                loadingProgress?.visibility = View.GONE
                GlideUtils.loadUrl(placeholderPath,
                    context,
                    object : GlideUtils.GlideLoadListener {
                        override fun success(drawable: Drawable) {
                            loadingImage?.setImageDrawable(drawable)
                        }

                        override fun success() {}

                        // Checks currentState, because another showStateView call may have changed
                        // it while the image was loading.
                        override fun failed() {
                            //加载中状态保留进度条，其他状态显示默认图
                            if ("loading" == this@ChooseLocationFragment.currentState) {
                                loadingProgress?.visibility = View.VISIBLE
                                loadingImage?.visibility = View.GONE
                            } else {
                                loadingProgress?.visibility = View.GONE
                                loadingImage?.visibility = View.VISIBLE
                                loadingImage?.setImageDrawable(drawable)
                            }
                        }
                    })
            } else {
                // With no remote path at all, the bundled drawable is shown.
                loadingProgress?.visibility = View.GONE
                loadingImage?.visibility = View.VISIBLE
                loadingImage?.setImageDrawable(drawable)
            }
        }
    }

    open fun closeStateView() {
        loadingView?.visibility = View.GONE
    }

    private val poiListener =
        object : OnGetPoiSearchResultListener {
            // Only list results are used; they are passed to updateAllUI, and the detail and
            // indoor callbacks do nothing.
            override fun onGetPoiResult(poiResult: PoiResult) {
                updateAllUI(poiResult)
            }

            override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {

            }

            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {
            }

            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
            }
        }

    /**
     * POI搜索实例
     */
    private var poiSearch = PoiSearch.newInstance()

    /**
     * POI附近搜索，范围小
     */
    fun nearbyPoiSearch(
        keyWord: String,
        location: LatLng? = null,
    ) {
        // Registers the same listener object on every call, so repeated calls do not add extra
        // listeners.
        poiSearch.setOnGetPoiSearchResultListener(poiListener)

        // Sorts by distance from the given point, or from the cached location when none is passed,
        // with 20 results per page within a radius of 5000. For example, mPageIndex 2 asks for the
        // third block of 20.
        val poiNearbySearchOption =
            PoiNearbySearchOption().keyword(keyWord).sortType(PoiSortType.distance_from_near_to_far)
                .location(location
                    ?: LatLng(AppFactoryGlobalConfig.location.latitude,
                        AppFactoryGlobalConfig.location.longitude)).pageNum(mPageIndex)
                .pageCapacity(20)
                .radius(5000)
        // The request is asynchronous; results arrive through poiListener.
        poiSearch.searchNearby(poiNearbySearchOption)
    }

    /**
     * Used by sugSearch; its result listener is attached on the first call.
     */
    private var mSuggestionSearch: SuggestionSearch? = SuggestionSearch.newInstance()

    /**
     * sug建议搜索，范围大
     */
    fun sugSearch(
        keyWord: String,
    ) {
        // Registered only once, since the same listener serves every later query.
        if (onGetSuggestionResultListener == null) {
            onGetSuggestionResultListener = OnGetSuggestionResultListener { suggestionResult ->
                updateSearchResultUI(suggestionResult)
            }
            mSuggestionSearch?.setOnGetSuggestionResultListener(onGetSuggestionResultListener)
        }

        // Suggestions are limited to the cached location's city; the callers check that a location
        // exists before calling.
        mSuggestionSearch?.requestSuggestion(
            SuggestionSearchOption()
                .city(AppFactoryGlobalConfig.location.city)
                .keyword(keyWord)
        )
    }

    /**
     * The parameter is nullable in the signature, but the calls shown pass a row from one of the
     * lists.
     */
    interface OnSelectItemClickListener {
        fun onSelectItemClick(bean: LocationInfo?)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.d("APPTAG", "CalendarBottomSheetFragment->onCancel")
        // Cancelling, by a back press or an outside touch, notifies the dismiss listener here.
        onDismissListener?.dismiss()
    }

    override fun dismiss() {
        // Closes the keyboard before the sheet goes; requireContext throws if the fragment is
        // already detached.
        KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
        super.dismiss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismiss")
        onDismissListener?.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        // Unlike dismiss, this path does not close the keyboard.
        super.dismissAllowingStateLoss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismissAllowingStateLoss")
        onDismissListener?.dismiss()
    }

    /**
     * Told about each close through onCancel, dismiss or dismissAllowingStateLoss.
     */
    interface OnDismissListener {
        fun dismiss()
    }

    private var onDismissListener: OnDismissListener? = null

    /**
     * Returns this so it can be chained with setOnSelectItemClickListener.
     */
    fun setOnDismissListener(listener: OnDismissListener?): ChooseLocationFragment {
        onDismissListener = listener
        return this
    }
}
