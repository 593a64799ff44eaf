/*
 * Shows a horizontal strip of HuaTiBean cards fetched from SpiderCmsApi, the user's avatar, search
 * and post buttons, and two QuanZiDongTaiFragment tabs under a collapsing app bar. initView binds
 * the views and listeners, and initOther then reads the catalog arguments, builds the avatar, the
 * strip and the tabs, and starts the first load. Pull-to-refresh, the loading-view retry and login
 * events all lead to onRefresh, which resets mPageIndex to 1 and requests the list again. Posting
 * goes through PictureSelector with request code 1 or 2, or through a UGC recorder that reports
 * back as a TCVideoEvent, and both paths end in FaBuTieZiActivity.
 */
package com.fenralia.app.quanzi

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.ugc.IUGCSDKProvider
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.pictureselector.GlideEngine
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.quanzi.adapter.QuanZiHuaTiAdapter
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.qcloud.ugckit.UGCKitConstants
import com.tencent.qcloud.ugckit.event.TCVideoEvent
import com.utils.ClickUtils
import com.utils.DataUtils
import com.utils.QuanZiDialogUtils
import com.lanmelor.details.been.info.SelfMediaInfoMeta

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuanZiFragment : HqyNavFragment(), View.OnClickListener, OnRefreshListener {

    /**
     * The adapter is built on this list, and the card click handler reads it by position, so it
     * relies on the adapter appending into this same list; a page-1 reload clears it in place.
     */
    private val mHuaTiList = ArrayList<HuaTiBean>()
    /**
     * Set after a PictureSelector launch; onActivityResult acts on codes 1 or 2 only while it is
     * true and then clears it.
     */
    var isToPictureSelector = false

    private var layout_search: LinearLayout? = null
    private var tv_huati_more: TextView? = null
    private var iv_huati_more: ImageView? = null
    private var layout_huati: LinearLayout? = null
    private var recyclerview_huati: RecyclerView? = null
    private var mHuaTiAdapter: QuanZiHuaTiAdapter? = null

    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    private val mFragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private val mTitles: ArrayList<String> = ArrayList<String>()
    /**
     * Selected tab index, updated by onPageSelected and written to saveInstanceArguments on save;
     * initFragment sets it to 0 when it first builds the adapter.
     */
    private var mCurrentPosition = 0
    private var mAdapter: CatalogContentFragmentAdapter? = null

    protected var catalogItem: CatalogItem? = null
    protected var catalogID: String? = null

    /**
     * Sent as pageNumber; onRefresh sets it to 1, and at 1 a response replaces the strip instead
     * of appending to it.
     */
    private var mPageIndex = 1
    /**
     * Sent as pageSize, asking for 10 records per request.
     */
    private var PAGE_SIZE = 10

    override fun getLayoutResID(): Int {
        return R.layout.fragment_quanzi
    }


    /**
     * The isRegistered check stops a second onViewCreated on this instance from registering twice,
     * which EventBus rejects by throwing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
        // 登录变化与录制完成（TCVideoEvent）经 EventBus 送来
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * initHuaTi and initFragment use these fields, viewPager and slidingTabLayout through !!, so
     * this lookup has to be done first.
     */
    override fun initView() {
        layout_search = findViewById(R.id.layout_search) as LinearLayout?
        layout_huati = findViewById(R.id.layout_huati) as LinearLayout?
        tv_huati_more = findViewById(R.id.tv_huati_more) as TextView?
        iv_huati_more = findViewById(R.id.iv_huati_more) as ImageView?
        recyclerview_huati = findViewById(R.id.recyclerview_huati) as RecyclerView?

        slidingTabLayout = findViewById(R.id.slidingTabLayout) as SlidingTabLayout?
        viewPager = findViewById(R.id.viewPager) as ViewPager?
        loadingView = view?.findViewById(R.id.mLoadingView)

        initStateView()
        // Uses requireView, so the fragment view must already exist here.
        initEventListener()
    }

    override fun initOther() {
        super.initOther()
        // Host arguments take priority; only when they are absent are the values kept in
        // saveInstanceArguments used.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")

            if (saveInstanceArguments != null) {
                // Defaults to 0 when no tab was stored.
                mCurrentPosition = saveInstanceArguments!!.getInt("currentTabPosition", 0)
            }
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments!!.getString("id")
            catalogItem = saveInstanceArguments!!.getParcelable("catalog")
            mCurrentPosition = saveInstanceArguments!!.getInt("currentTabPosition", 0)
        }
        updateUserHeadUI()
        initHuaTi()
        initFragment()
        // First load of the strip, always at page 1.
        onRefresh()
    }

    fun initEventListener() {
        loadingView.setOnClickListener { v: View ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                // Goes through the RefreshLayout overload, so the tab pages reload as well as the
                // strip.
                onRefresh(requireView().findViewById(R.id.refreshLayout_top))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).setOnRefreshListener(this)
        // Posted so the collapsing header has been measured before its height is read.
        requireView().findViewById<ConstraintLayout>(R.id.clayout_collapse).post(Runnable {
            val appBarLayout = view?.findViewById<AppBarLayout>(R.id.appBarLayout)
            appBarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (yOff[0] <= 0){
                    if (view?.findViewById<View>(R.id.clayout_collapse) != null) {
                        val measuredHeight: Int =
                            requireView().findViewById<ConstraintLayout>(R.id.clayout_collapse).measuredHeight
                        yOff[0] = measuredHeight
                    }
                }
                // Once the app bar has moved by at least the header height, refresh is off; with a
                // 600 px header, an offset of -600 lands here.
                if (Math.abs(verticalOffset) >= yOff[0]) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).setEnableRefresh(false)
                    Log.d(
                        "APPTAG",
                        "verticalOffset:" + verticalOffset
                                + ",,,yOff[0]:" + yOff[0]
                                + ",,,alpha:" + 1
                    )
                } else {
                    // rate is the collapsed fraction: with a 600 px header, an offset of -150
                    // gives 0.25 and disables refresh, and only an offset of 0 (rate 0) enables
                    // it, so pulling works only with the header fully expanded.
                    val rate = Math.abs(1f * verticalOffset / yOff[0])
                    if (DataUtils.isFloatEquals(rate,0.0f)){
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).setEnableRefresh(true)
                    }
                    else{
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).setEnableRefresh(false)
                    }
                    Log.d(
                        "APPTAG",
                        "verticalOffset:" + verticalOffset
                                + ",,,yOff[0]:" + yOff[0]
                                + ",,,rate:" + rate
                    )
                }
            }
        })
    }

    /**
     * Runs on the main thread and returns early when detached or finishing, since both calls below
     * go through requireContext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (null == this.activity || requireActivity().isFinishing) {
            return
        }
        // Reloads after a login or an explicit logout; the request sends userId only when logged
        // in, so the list can change with the user.
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
            updateUserHeadUI()
            onRefresh()
        }
    }

    /**
     * Each resume asks SignInController to refresh the stored login, so the avatar follows a login
     * or expiry that happened on another screen.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginInfo()
    }

    /**
     * One controller per fragment, reused by every refreshLoginInfo call.
     */
    val signInController = SignInController();
    /**
     * Passes the stored token, userid and platform with autoSaveUserInfo on; success, expiry and
     * failure all just redraw the avatar from whatever UserInfo then holds.
     */
    fun refreshLoginInfo() {
        val user: UserInfo = UserInfo.getUserInfo(requireContext())
        if (user != null) {
            signInController.autoSaveUserInfo = true
            signInController.refreshLoginInfo(user.token,
                    user.userid,
                    user.platform, true,
                    object : ILoginStateRefreshResult<UserInfo?> {

                        override fun userExpired(s: String) {
                            updateUserHeadUI()
                        }

                        override fun loginStateRefreshSuccess(userInfo: UserInfo?) {
                            updateUserHeadUI()
                        }

                        override fun loginStateRefreshFailed(s: String) {
                            updateUserHeadUI()
                        }
                    });
        }
    }

    /**
     * Reads UserInfo fresh on each call: logged in loads the avatar URL with default_head as
     * placeholder, otherwise default_head is set directly; the view?. lookups make it do nothing
     * when there is no view.
     */
    fun updateUserHeadUI() {
        val user: UserInfo = UserInfo.getUserInfo(requireContext())
        val isLogin: Boolean = user.isLogin()
        if (isLogin) {
            val civ_head: CircleImageView? = view?.findViewById<CircleImageView>(R.id.civ_head)
            if (civ_head != null) {
                load(civ_head, user.avatar, ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.default_head))
            }
        } else {
            view?.findViewById<CircleImageView>(R.id.civ_head)?.setImageResource(R.drawable.default_head)
        }
    }

    /**
     * 初始化话题
     */
    fun initHuaTi() {
        // The fragment itself handles these clicks; onClick tells them apart by view id.
        requireView().findViewById<CircleImageView>(R.id.civ_head).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_send_tiezi).setOnClickListener(this)
        layout_search?.setOnClickListener(this)
        tv_huati_more?.setOnClickListener(this)
        iv_huati_more?.setOnClickListener(this)
        mHuaTiAdapter = QuanZiHuaTiAdapter(mHuaTiList)
        recyclerview_huati?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        mHuaTiAdapter?.bindToRecyclerView(recyclerview_huati)
        // Only the cardView child opens HuaTiTypeActivity, with the HuaTiBean at that position;
        // delayClickable is applied first, as in onClick.
        mHuaTiAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            ClickUtils.delayClickable(view)
            if (view.id == R.id.cardView) {
                val intent = Intent()
                intent.setClass(requireContext(), HuaTiTypeActivity::class.java)
                intent.putExtra("huaTiBean", mHuaTiList.get(position))
                startActivity(intent)
            }
        }
    }

    /**
     * 初始化fragment
     */
    fun initFragment() {
        // Both lists are rebuilt on each call, one QuanZiDongTaiFragment per title in the same
        // order, so tab i maps to mFragments[i].
        mTitles.clear()
        mFragments.clear()
        mTitles.add("最新动态")
        mTitles.add("好友动态")
        val iterator = mTitles.iterator()

        while (iterator.hasNext()) {
            val title = iterator.next()
            mFragments.add(QuanZiDongTaiFragment.newInstance(title))
        }
        // Adapter, tab binding and page listener are attached only once; a later call only refills
        // the two lists in place.
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(childFragmentManager, mFragments) {
                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles.get(position)
                }
            }
            mAdapter?.needDestory = false
            viewPager!!.setAdapter(mAdapter)
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)
            if (mTitles.size > 0) {
                mCurrentPosition = 0
                viewPager?.setCurrentItem(mCurrentPosition)
                // setCurrentItem(0) on a new pager already at 0 reports no page change, so after
                // the post lets the page be created, the first page is told directly that it was
                // chosen.
                viewPager?.post(Runnable {
                    if (mFragments.size > 0) {
                        if (mFragments.size > mCurrentPosition && mFragments.get(mCurrentPosition) is INaviateState) {
                            (mFragments.get(mCurrentPosition) as INaviateState).choosed()
                        }
                    }
                })
            }
        }
    }

    /**
     * onPage滚动监听
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
        // Records the tab and calls choosed() on the new page if it implements INaviateState; the
        // size check guards an index past the list.
        override fun onPageSelected(i: Int) {
            mCurrentPosition = i
            if (mFragments.size > 0 && mFragments.size > i && mFragments.get(i) is INaviateState) {
                (mFragments.get(i) as INaviateState).choosed()
            }
        }

        override fun onPageScrollStateChanged(i: Int) {}
    }

    /**
     * Unregisters in onDestroy, not onDestroyView, so events can still arrive without a view; the
     * handlers return early or use view?. in that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Writes into saveInstanceArguments, not outState, so the tab is kept only when that bundle
     * exists; initOther reads it back from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (saveInstanceArguments != null) saveInstanceArguments?.putInt(
                "currentTabPosition",
                mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        val id = v?.id
        if (id == R.id.civ_head) {
            val userInfo = UserInfo.getUserInfo(requireContext())
            if (userInfo.isLogin()) {
                val selfMediaInfoMeta = SelfMediaInfoMeta()
                // The profile is keyed by spider_userid, not userid.
                selfMediaInfoMeta.userId = userInfo.spider_userid
                selfMediaInfoMeta.userName = userInfo.nickname
                selfMediaInfoMeta.userImage = userInfo.avatar
                val intent = Intent()
                intent.setClass(requireContext(), UserHomeActivityV2::class.java)
                intent.putExtra("selfMediaInfoMeta", selfMediaInfoMeta)
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        } else if (id == R.id.tv_huati_more || id == R.id.iv_huati_more) {
            startActivity(Intent(requireContext(), AllHuaTiActivity::class.java))
        } else if (id == R.id.layout_search) {
            val cxt = context
            if (cxt != null) {
                // Opened by class-name string through nav2's startActivity, so renaming that
                // activity is not caught at compile time.
                startActivity(cxt, "com.fenralia.app.appfactory.activity.search.SearchActivityV2")
            }
        } else if (id == R.id.iv_send_tiezi) {
            if (UserInfo.isLogin(context)) {
                // Image goes to PictureSelector with request code 1; video goes to the UGC
                // recorder, whose result comes back as a TCVideoEvent.
                QuanZiDialogUtils.showChooseSendTieZiTypeDialog(
                        requireContext(),
                        object : QuanZiDialogUtils.OnChooseSendTieZiTypeClickListener {
                            override fun onImage() {
                                chooseImage()
                            }

                            override fun onVideo() {
                                chooseVideoV2()
                            }

                            override fun onCancel() {}
                        })
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Posts a JSON body with topFlag 1 and the current page to getHuaTiList along with the
     * tenantid string.
     */
    fun getTuijianHuatiList() {
        val jsonObject = JSONObject()
        // A failed put is only logged; the request still goes out with whichever fields were set.
        try {
            val userInfo = UserInfo.getUserInfo(requireContext())
            if (userInfo.isLogin()) {
                jsonObject.put("userId", userInfo.userid)
            }
            jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            jsonObject.put("topFlag", 1)
            jsonObject.put("pageNumber", mPageIndex)
            jsonObject.put("pageSize", PAGE_SIZE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString())
        val call: Call<BaseDataListBean<HuaTiBean?>> = SpiderCmsApi.getSpiderCmsApi(
                requireContext()).
        getHuaTiList(requestBody, getString(R.string.tenantid))
        call.enqueue(object : Callback<BaseDataListBean<HuaTiBean?>?> {

            override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean?>?>,
                    response: Response<BaseDataListBean<HuaTiBean?>?>) {
                // The reply can arrive after the fragment is detached or its view is gone, so both
                // are checked before touching views.
                if (null == activity || activity!!.isFinishing || view == null) {
                    return
                }
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).finishRefresh()
                closeStateView()
                val baseDataListBean = response.body()
                // Page 1 clears first, so an empty or failed body leaves no cards while
                // layout_huati is still made visible below.
                if (mPageIndex == 1) {
                    mHuaTiList.clear()
                    mHuaTiAdapter?.replaceData(mHuaTiList)
                }
                // Appends only from a successful body with at least one record; 3 records on page
                // 1 leave exactly those 3 cards.
                if (baseDataListBean != null && baseDataListBean.isSuccess && baseDataListBean.data != null && baseDataListBean.data.pageRecords != null
                        && baseDataListBean.data.pageRecords.size > 0) {
                    mHuaTiAdapter?.addData(baseDataListBean.data.pageRecords)
                }
                if (mPageIndex == 1) {
                    layout_huati?.setVisibility(View.VISIBLE)
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<HuaTiBean?>?>, t: Throwable) {
                if (null == activity || activity!!.isFinishing || view == null) {
                    return
                }
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout_top).finishRefresh()
                // With cards already shown, the old list stays and the state view closes; only an
                // empty strip gets the network error state.
                if (mHuaTiAdapter?.data != null && mHuaTiAdapter?.data?.size != 0) {
                    if (mHuaTiAdapter?.data == null || mHuaTiAdapter?.data?.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                    return
                }
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                t.printStackTrace()
            }
        })
    }

    /**
     * 选择图片
     */
    fun chooseImage() {
        // Created from the activity when hosted in NavigateActivity, otherwise from the fragment,
        // which sets whose onActivityResult gets request code 1.
        var pictureSelector = if (requireActivity() is NavigateActivity)
            PictureSelector.create(requireActivity())
        else PictureSelector.create(this)
        pictureSelector.openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
            .isAndroidQTransform(true) // 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置相册Activity方向
            .isDisplayOriginalSize(true) // 控制原图复选框显隐
            .selectionMode(PictureConfig.MULTIPLE)
            .isPreviewImage(true) // 是否可预览图片(点击缩略图、预览)
            .isCamera(false) // 是否显示拍照按钮
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .isPreviewEggs(true) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .forResult(1)
        // Set after launching, so onActivityResult accepts the code 1 result.
        isToPictureSelector = true
    }

    /**
     * 短视频录制
     */
    fun chooseVideoV2() {
        // Stores the origin and this instance's hashCode in static UGCKitConstants before
        // recording, so chooseVideoV2Event can tell which screen started it.
        UGCKitConstants.TCVIDEO_FROM_UI = UGCKitConstants.TCVIDEO_FROM_UI_QUANZI
        UGCKitConstants.TCVIDEO_FROM_UI_HASH_CODE = this.hashCode()
        // The just-granted and already-granted paths both open the recorder through the ARouter
        // provider; nothing opens if no provider is found or permission is refused.
        PermissionUtil.invokeUGCPermission(requireActivity(), object : IPermissionsAgree {
            override fun onAgree() {
                val iugcsdkProvider = ARouter.getInstance().navigation(IUGCSDKProvider::class.java)
                if (iugcsdkProvider != null) {
                    iugcsdkProvider.openUGCRecord(requireContext())
                }
            }

            override fun hasPermissions() {
                val iugcsdkProvider = ARouter.getInstance().navigation(IUGCSDKProvider::class.java)
                if (iugcsdkProvider != null) {
                    iugcsdkProvider.openUGCRecord(requireContext())
                }
            }

            override fun onRefuse() {}
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseVideoV2Event(tcVideoEvent: TCVideoEvent) {
        if (null == activity || requireActivity().isFinishing) {
            return
        }
        // Takes only events tagged QUANZI with this instance's hashCode, so another screen or
        // another QuanZiFragment using the recorder opens no post here; the video becomes a single
        // LocalMedia with its path and duration.
        if (tcVideoEvent.fromUI == UGCKitConstants.TCVIDEO_FROM_UI_QUANZI && tcVideoEvent.fromUIHashCode == this.hashCode()) {
            val selectList: MutableList<LocalMedia> = ArrayList()
            val localMedia = LocalMedia()
            localMedia.duration = tcVideoEvent.duration
            localMedia.path = tcVideoEvent.videoPath
            selectList.add(localMedia)
            FaBuTieZiActivity.startActivity(requireContext(),
                    PictureMimeType.ofVideo(),
                    selectList)
        }
    }


    /**
     * 选择视频
     */
    fun chooseVideo() {
        // Same picker as chooseImage but for one video between 1 and 300 seconds, always built
        // from the fragment and returned with request code 2.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
            .maxSelectNum(1) // 最大选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
            .isAndroidQTransform(true) // 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置相册Activity方向
            .isDisplayOriginalSize(true) // 控制原图复选框显隐
            .selectionMode(PictureConfig.MULTIPLE)
            .isPreviewVideo(true) // 是否可预览视频(点击预览)
            .isCamera(false) // 是否显示拍照按钮
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .videoMinSecond(1) // 视频最短时长(秒)
            .videoMaxSecond(5 * 60) // 显示多少秒以内的视频
            .recordVideoSecond(5 * 60) // 拍视频最大时长
            .isPreviewEggs(true) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .forResult(2)
        isToPictureSelector = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK, but clears the flag on any result for these codes, cancels
        // included.
        if ((requestCode == 1 || requestCode == 2) && isToPictureSelector) {
            if (resultCode == Activity.RESULT_OK) {
                addImageOrVideo(requestCode, data)
            }
            isToPictureSelector = false
        }
    }

    /**
     * A null Intent hands a null list to FaBuTieZiActivity; request codes other than 1 and 2 do
     * nothing.
     */
    fun addImageOrVideo(requestCode: Int, data: Intent?) {
        val selectList: MutableList<LocalMedia>? = if (data == null) null else PictureSelector.obtainMultipleResult(
                data)
        when (requestCode) {
            1 -> {
                FaBuTieZiActivity.startActivity(
                        requireContext(),
                        PictureMimeType.ofImage(),
                        selectList)
            }
            2 -> {
                FaBuTieZiActivity.startActivity(
                        requireContext(),
                        PictureMimeType.ofVideo(),
                        selectList)
            }
        }
    }

    /**
     * One-element array holding the header height in pixels; 0 means not measured yet.
     */
    val yOff = intArrayOf(0)

    /**
     * Used by the pull gesture and the loading-view retry: reloads the strip and calls onRefresh
     * on each QuanZiDongTaiFragment tab.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
        for (fragment in mFragments) {
            if (fragment is QuanZiDongTaiFragment) {
                fragment.onRefresh()
            };
        }
    }

    /**
     * Reload used at start and on login events; unlike the overload it leaves the tab pages alone.
     */
    private fun onRefresh() {
        mPageIndex = 1
        getTuijianHuatiList()
    }

}
