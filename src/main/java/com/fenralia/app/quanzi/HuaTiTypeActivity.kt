/*
 * Shows a HuaTi detail screen built from the HuaTiBean passed in the intent. The screen has a
 * collapsing header with the bean's image, name and counts, a follow button, a share popup, and a
 * ViewPager holding two HuaTiTypeDongTaiFragment tabs. On create it registers on EventBus and on
 * the "SPIDER_HUATI_ATTENTION" LiveEventBus channel, fills the header from the intent bean, then
 * refreshes it from the server in getDongTaiDetail, and login events trigger the same refresh. A
 * follow change is sent to the server and, on success, posted on that channel; this activity
 * observes the channel itself, so the button is redrawn in onChanged rather than right after the
 * request. The post button opens an image picker or a video recorder, and the chosen media are
 * handed to FaBuTieZiActivity.
 */
package com.fenralia.app.quanzi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.ugc.IUGCSDKProvider
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.pictureselector.GlideEngine
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.qcloud.ugckit.UGCKitConstants
import com.tencent.qcloud.ugckit.event.TCVideoEvent
import com.utils.ClickUtils
import com.utils.DataUtils
import com.utils.QuanZiDialogUtils

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides clicks, it receives item clicks from the share popup (registered in initShare) and
 * follow broadcasts from the LiveEventBus channel it observes.
 */
class HuaTiTypeActivity : BaseBackActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener,
    Observer<SpiderKit.SpiderHuaTiAttention> {

    /**
     * Copied once from the intent bean, 0 when there is none; used as the id in the detail and
     * follow requests and to match broadcasts in onChanged. getDongTaiDetail replaces huaTiBean
     * but never updates this value.
     */
    var mHuaTiId: Long = 0

    /**
     * Null when the intent has no "huaTiBean" extra; then getDongTaiDetail returns at once and the
     * follow button does nothing. After a successful detail request it holds the server's copy.
     */
    private var huaTiBean: HuaTiBean? = null

    /**
     * These title bar views are faded and have their icons swapped by the app bar offset listener
     * set up in initListener.
     */
    private var view_titlebar_bg: View? = null
    private var toolbar: Toolbar? = null
    private var tv_top_title: TextView? = null
    private var iv_back: ImageView? = null
    private var iv_share: ImageView? = null

    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null

    private var iv_huati_logo: ImageView? = null
    private var tv_huati: TextView? = null
    private var tv_join_number: TextView? = null
    private var tv_photo_number: TextView? = null

    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    /**
     * mTitles and mFragments are parallel lists: the title at index i labels the fragment at index
     * i, and the adapter reads mTitles by pager position.
     */
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()

    override fun getLayoutResID(): Int {
        return R.layout.activity_huati_type
    }

    /**
     * initView must run before initData, because initHuaTiUI and initFragment write into the views
     * it looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        initData(savedInstanceState)
        initListener()
    }

    fun initView() {

        view_titlebar_bg = findViewById(R.id.view_titlebar_bg)
        toolbar = findViewById(R.id.titleLayout)
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        iv_share = findViewById(R.id.iv_share)
        appBarLayout = findViewById(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        iv_huati_logo = findViewById(R.id.iv_huati_logo)
        tv_huati = findViewById(R.id.tv_huati)
        tv_join_number = findViewById(R.id.tv_join_number)
        tv_photo_number = findViewById(R.id.tv_photo_number)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)
    }

    /**
     * Both are created in initShare; the popup shows the grid data that shareGridDataUtil builds.
     */
    var shareGridDataUtil: ShareGridDataUtil? = null
    var sharePopGridWindow: SharePopGridWindow? = null


    /**
     * Subscribes to both event buses, restores the selected tab, reads the bean, builds the share
     * popup, header and tabs, then asks the server for fresh details.
     */
    private fun initData(savedInstanceState: Bundle?) {
        // The check keeps a second register call from throwing if this object is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Passing the activity as lifecycle owner ties delivery to its lifecycle; onDestroy also
        // removes the observer explicitly.
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .observe(this, this)

        // The saved tab must be restored before initFragment, which selects mCurrentPosition on
        // the pager.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }

        huaTiBean = intent.getParcelableExtra<HuaTiBean>("huaTiBean")
        mHuaTiId = huaTiBean?.id ?: 0
        initShare()
        initHuaTiUI()
        initFragment()

        getDongTaiDetail()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_send_tiezi).setOnClickListener(this)
        iv_back?.setOnClickListener(this)
        iv_share?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_guanzhu).setOnClickListener(this)

        // A one-element array so the listener lambda can store the collapse distance. It is
        // measured lazily while still 0 or less: collapsing height minus toolbar height, e.g. 600
        // - 150 = 450 px.
        val yOff = intArrayOf(0)
        // Posting waits for layout, so measuredHeight and height are real values when the listener
        // is added.
        collapsingToolbarLayout?.post {
            if (appBarLayout != null) {
                appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (yOff[0] <= 0) {
                        val collapsingToolbarLayout = collapsingToolbarLayout
                        val toolbarLayout: Toolbar? = toolbar
                        if (collapsingToolbarLayout != null && toolbarLayout != null) {
                            yOff[0] =
                                collapsingToolbarLayout.measuredHeight - toolbarLayout.height
                        }
                    }
                    // verticalOffset is 0 when fully expanded and grows negative as the header
                    // collapses; once its size reaches yOff the bar is fully opaque. If yOff is
                    // still 0, every offset takes this branch.
                    if (Math.abs(verticalOffset) >= yOff[0]) {
                        Log.d(
                            "APPTAG",
                            "verticalOffset:$verticalOffset,,,yOff[0]:" + yOff[0] + ",,,alpha:1"
                        )
                        view_titlebar_bg!!.alpha = 1f
                        tv_top_title?.alpha = 1f
                        iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                        iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                        setEnableRefresh(false)
                    } else {
                        // Alpha follows the scrolled fraction, e.g. offset -225 with yOff 450
                        // gives 0.5.
                        val rate = Math.abs(verticalOffset * 1.0f / yOff[0])
                        view_titlebar_bg!!.alpha = rate
                        tv_top_title?.alpha = rate
                        Log.d(
                            "APPTAG",
                            "verticalOffset:$verticalOffset,,,yOff[0]:" + yOff[0] + ",,,rate:" + rate
                        )
                        // Only a fully expanded header (rate 0) gets the white icons and
                        // re-enables pull-to-refresh in the tabs; any partial collapse uses the
                        // gray icons and disables it.
                        if (DataUtils.isFloatEquals(rate, 0f)) {
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_white)
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share)
                            setEnableRefresh(true)
                        } else {
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                            setEnableRefresh(false)
                        }
                    }
                })
            }
        }
    }

    /**
     * The popup reports grid clicks back to onItemClick through this activity as its listener.
     */
    protected fun initShare() {
        shareGridDataUtil = SBShareUtils()
        val context: Context = this
        sharePopGridWindow = SharePopGridWindow(context)
        sharePopGridWindow?.setShareGirdListener(this)
        shareGridDataUtil?.initBaseShareGridData(context)
        sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    /**
     * Only entries that are HuaTiTypeDongTaiFragment are told; other fragment types are skipped.
     */
    fun setEnableRefresh(enable: Boolean) {
        for (fragment in mFragments) {
            if (fragment is HuaTiTypeDongTaiFragment) {
                fragment.setEnableRefresh(enable)
            }
        }
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    /**
     * Refreshes the details when the user is logged in or the event is a logout, so the follow
     * state matches the current user. Other events that arrive while logged out are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (isFinishing) return
        if (UserInfo.isLogin(this) || loginEvent.type == LoginEvent.LoginOut) {
            getDongTaiDetail()
        }
    }


    /**
     * Routes by view id; every click, handled or not, is passed on to the click tracker at the
     * end.
     */
    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        val id = v.id
        if (id == R.id.iv_back) {
            onBackPressed()
        } else if (id == R.id.iv_share) {
            sharePopGridWindow?.show(this)
        } else if (id == R.id.layout_guanzhu) {
            //更新关注状态
            val huaTiBean = huaTiBean
            // Sends the opposite of the current state, so the same button both follows and
            // unfollows.
            if (huaTiBean != null) {
                followHuaTi(!huaTiBean.isFllowed)
            }
        } else if (id == R.id.iv_send_tiezi) {
            // Posting needs a login; otherwise the login flow is started instead of the type
            // dialog.
            if (UserInfo.isLogin(this)) {
                //发布帖子
                QuanZiDialogUtils.showChooseSendTieZiTypeDialog(
                    this, object : QuanZiDialogUtils.OnChooseSendTieZiTypeClickListener {
                        override fun onImage() {
                            chooseImage()
                        }

                        override fun onVideo() {
                            chooseVideoV2()
                        }

                        override fun onCancel() {

                        }
                    })
            } else {
                LoginUtils.invokeLogin(this)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private var articleItem: ArticleItem? = null

    /**
     * i is the grid position, passed with the articleItem built in initHuaTiUI to the share
     * handler. If articleItem is still null, only tracking runs.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        articleItem?.let {
            ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                i,
                it,
                CatalogItem(),
                (this as Activity)
            )
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i)
    }

    /**
     * Runs twice: once with the intent bean and again when getDongTaiDetail returns server data.
     * The follow state shows as not followed whenever no user is logged in.
     */
    fun initHuaTiUI() {
        iv_huati_logo?.load(huaTiBean?.img)
        tv_huati?.text = "#${huaTiBean?.name ?: ""}#"
        tv_join_number?.text = "${huaTiBean?.memberCount}人参与"
        tv_photo_number?.text = "${huaTiBean?.imageCount}张照片"

        if(UserInfo.isLogin(this)){
            updateFollowUI(huaTiBean?.isFllowed ?: false)
        } else {
            updateFollowUI(false)
        }

        // Rebuilt on every call, so sharing always uses the latest bean's id, image, name, summary
        // and share URL.
        articleItem = ArticleItem()
        articleItem?.id = huaTiBean?.id ?: 0
        articleItem?.logo = huaTiBean?.img
        articleItem?.title = huaTiBean?.name
        articleItem?.content = huaTiBean?.summary
        articleItem?.url = huaTiBean?.shareUrl
    }

    /**
     * Builds the two tabs, giving each fragment its title and the bean id (0 when there is no
     * bean).
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()
        mTitles.add(getString(R.string.huati_type_tab_zuixindongtai))
        mTitles.add(getString(R.string.huati_type_tab_haoyoudongtai))
        for (title in mTitles) {
            mFragments.add(HuaTiTypeDongTaiFragment.newInstance(title, huaTiBean?.id ?: 0))
        }
        // The adapter and pager listener are only set up on the first call.
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(
                supportFragmentManager,
                mFragments
            ) {
                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles[position]
                }
            }
            mAdapter?.needDestory = false
            viewPager!!.setAdapter(mAdapter)
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)

            if (mTitles.isNotEmpty()) {
                // A limit equal to the tab count keeps every tab's fragment alive while switching.
                viewPager?.offscreenPageLimit = mTitles.size
                viewPager?.setCurrentItem(mCurrentPosition)

                // setCurrentItem(0) on a pager already at 0 does not call onPageSelected. So the
                // current tab is told it was chosen here, after the pager has laid out.
                viewPager?.post {
                    // Guards against a restored position that is past the last fragment; then no
                    // tab is notified.
                    if (mFragments.isNotEmpty() && mFragments.size > mCurrentPosition) {
                        if (mFragments[mCurrentPosition] is INaviateState) {
                            (mFragments[mCurrentPosition] as INaviateState).choosed()
                        }
                    }
                }
            }
        }
    }

    /**
     * Unsubscribes from both buses and drops the pager listener that was added in initFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .removeObserver(this)
    }

    private var mAdapter: CatalogContentFragmentAdapter? = null

    /**
     * Saved under "currentTabPosition" in onSaveInstanceState and read back in initData.
     */
    private var mCurrentPosition = 0
    val onPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Records the tab for state saving and lets a fragment implementing INaviateState know
            // it was chosen.
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
                if (mFragments != null && mFragments.size > 0 && mFragments.size > position) {
                    if (mFragments[position] is INaviateState) {
                        (mFragments[position] as INaviateState).choosed()
                    }
                }
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }


    /**
     * Sends a JSON body with userId, a one-item followIdList holding mHuaTiId as a string,
     * followType "circle_topic", and deleted set to 1 when following or 2 when unfollowing.
     * Without a login it starts the login flow and sends nothing.
     */
    fun followHuaTi(isFollow: Boolean) {
        val context: Context = this
        val userInfo = UserInfo.getUserInfo(context)
        if (!userInfo.isLogin) {
            LoginUtils.invokeLogin(context)
            return
        }
        val json = JSONObject()
        json.put("userId", userInfo.userid ?: "")
        val jsonArray = JSONArray()
        jsonArray.put(mHuaTiId.toString())
        json.put("followIdList", jsonArray)
        //话题关注类型:CIRCLE_TOPIC(话题关注)
        json.put("followType", "circle_topic")
        if (isFollow) {
            json.put("deleted", 1)
        } else {
            json.put("deleted", 2)
        }
        val body =
            RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString())
        SpiderCmsApi.getSpiderCmsApi(context).followHuaTi(
            body, getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataBean<String>?> {
            override fun onResponse(
                call: Call<BaseDataBean<String>?>,
                response: Response<BaseDataBean<String>?>
            ) {
                // Each callback returns early once the activity is finishing, so no toast or UI
                // update reaches a closing screen.
                if (isFinishing) return
                val baseDataBean = response.body()
                if (baseDataBean != null) {
                    if (baseDataBean.isSuccess) {
                        if (isFollow) {
                            // The success toast is shown only for a follow; a successful unfollow
                            // is silent.
                            ToastUtil.showIconToast(
                                this@HuaTiTypeActivity,
                                "关注成功",
                                R.drawable.dialog_success_guanzhu_icon
                            )
                        }
                        val huaTiBean = huaTiBean ?: return
                        // Sets followFlag to 1 for follow or 2 for unfollow, then broadcasts the
                        // bean; the button itself changes in onChanged when the broadcast arrives.
                        huaTiBean.followFlag = if (isFollow) 1 else 2
                        LiveEventBus.get<Any>("SPIDER_HUATI_ATTENTION")
                            .post(SpiderKit.SpiderHuaTiAttention(huaTiBean))
                    } else {
                        // The server's message is preferred, with a follow or unfollow failure
                        // string used only when the message is null.
                        var message = baseDataBean.message
                        if (isFollow) {
                            if (message == null) {
                                message = getString(R.string.attention_failed)
                            }
                        } else {
                            if (message == null) {
                                message = getString(R.string.un_attention_failed)
                            }
                        }
                        toast(this@HuaTiTypeActivity, message)
                    }
                } else {
                    // A null body, as Retrofit gives for an error status, gets the same failure
                    // toast as a network failure.
                    if (isFollow) {
                        toast(
                            this@HuaTiTypeActivity,
                            getString(R.string.attention_failed)
                        )
                    } else {
                        toast(
                            this@HuaTiTypeActivity,
                            getString(R.string.un_attention_failed)
                        )
                    }
                }
            }

            override fun onFailure(call: Call<BaseDataBean<String>?>, t: Throwable) {
                if (isFinishing) return
                if (isFollow) {
                    toast(this@HuaTiTypeActivity, getString(R.string.attention_failed))
                } else {
                    toast(
                        this@HuaTiTypeActivity,
                        getString(R.string.un_attention_failed)
                    )
                }
            }
        })
    }

    /**
     * Looks the views up on each call; true shows the followed text and gray outline, false shows
     * the add icon, follow text and red background.
     */
    fun updateFollowUI(isFollow: Boolean) {
        if (isFollow) {
            findViewById<ImageView>(R.id.iv_guanzhu_add).visibility = View.GONE
            findViewById<TextView>(R.id.tv_guanzhu).text = getString(R.string.yiguanzhu)
            findViewById<LinearLayout>(R.id.layout_guanzhu)
                .setBackgroundResource(R.drawable.shape_gray_side_transparent_bg_18)
        } else {
            findViewById<ImageView>(R.id.iv_guanzhu_add).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_guanzhu).text = getString(R.string.guanzhu)
            findViewById<LinearLayout>(R.id.layout_guanzhu)
                .setBackgroundResource(R.drawable.shape_red_bg_18)
        }
    }

    /**
     * Accepts broadcasts from any sender, including this activity's own followHuaTi, but acts only
     * when the id is non-zero and equals mHuaTiId. Only followFlag is copied into this bean, and
     * the button stays unfollowed while logged out.
     */
    override fun onChanged(spiderHuaTiAttention: SpiderKit.SpiderHuaTiAttention?) {
        if (isFinishing) return
        if (spiderHuaTiAttention != null) {
            val huaTiBean = spiderHuaTiAttention.huaTiBean
            if (huaTiBean != null && huaTiBean.id != 0L) {
                if (huaTiBean.id == mHuaTiId) {
                    this.huaTiBean?.followFlag = huaTiBean.followFlag
                    if (UserInfo.isLogin(this)) {
                        updateFollowUI(huaTiBean.isFllowed)
                    } else {
                        updateFollowUI(false)
                    }
                }
            }
        }
    }

    /**
     * Queries with mHuaTiId and the current user id. On success it replaces huaTiBean and redraws
     * the header; a failure or an unsuccessful response leaves the screen unchanged.
     */
    fun getDongTaiDetail() {
        huaTiBean ?: return

        val context: Context = this
        val userInfo = UserInfo.getUserInfo(context)
        SpiderCmsApi.getSpiderCmsApi(context)
            .getHuaTiDetail(
                mHuaTiId,
                userInfo.userid,
                getString(R.string.tenantid)
            )
            .enqueue(object : Callback<BaseDataBean<HuaTiBean>?> {
                override fun onResponse(
                    call: Call<BaseDataBean<HuaTiBean>?>,
                    response: Response<BaseDataBean<HuaTiBean>?>
                ) {
                    if (isFinishing) return
                    val baseDataBean = response.body()
                    if (baseDataBean != null && baseDataBean.isSuccess && baseDataBean.data != null) {
                        huaTiBean = baseDataBean.data
                        initHuaTiUI()
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<HuaTiBean>?>, t: Throwable) {
                    if (isFinishing) return
                }
            })
    }


    /**
     * Picks 1 to 9 images without the camera option; request code 1 sends the result through
     * onActivityResult to addImageOrVideo.
     */
    fun chooseImage() {
        PictureSelector.create(this as Activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(3)
            .isReturnEmpty(false)
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isDisplayOriginalSize(true)//是否查看原图
            .selectionMode(PictureConfig.MULTIPLE)
            .isPreviewImage(true)
            .isCamera(false)
            .isZoomAnim(true)
            .isPreviewEggs(true)
            .forResult(1)
    }

    /**
     * The static source marker is set before recording, so chooseVideoV2Event can tell that the
     * finished video was started here.
     */
    fun chooseVideoV2() {
        UGCKitConstants.TCVIDEO_FROM_UI = UGCKitConstants.TCVIDEO_FROM_UI_HUATI
        PermissionUtil.invokeUGCPermission((this as FragmentActivity), object : IPermissionsAgree {
            // Both the granted-now and already-granted paths open the recorder through the router;
            // nothing opens if no provider is found, and a refusal does nothing.
            override fun onAgree() {
                val iUGCSDKProvider =
                    ARouter.getInstance().navigation(IUGCSDKProvider::class.java)
                iUGCSDKProvider?.openUGCRecord((this@HuaTiTypeActivity))
            }

            override fun hasPermissions() {
                val iUGCSDKProvider =
                    ARouter.getInstance().navigation(IUGCSDKProvider::class.java)
                iUGCSDKProvider?.openUGCRecord((this@HuaTiTypeActivity))
            }

            override fun onRefuse() {}
        })
    }

    /**
     * Ignores videos recorded from other screens by checking the source marker. It wraps the path
     * and duration in one LocalMedia and opens the post screen with type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseVideoV2Event(tcVideoEvent: TCVideoEvent) {
        if (isFinishing) return
        if (tcVideoEvent.fromUI == UGCKitConstants.TCVIDEO_FROM_UI_HUATI) {
            val videos: MutableList<LocalMedia> = ArrayList()
            val media = LocalMedia()
            media.duration = tcVideoEvent.duration
            media.path = tcVideoEvent.videoPath
            videos.add(media)
            FaBuTieZiActivity.startActivity(this, 2, videos)
        }
    }

    /**
     * Picks up to 9 images or a single video of 1 to 300 seconds. Request code 2 makes
     * addImageOrVideo open the post screen with type 2.
     */
    fun chooseVideo() {
        PictureSelector.create(this as Activity)
            .openGallery(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .maxSelectNum(9)
            .minSelectNum(1)
            .maxVideoSelectNum(1)
            .minVideoSelectNum(1)
            .isWithVideoImage(false)
            .imageSpanCount(3)
            .isReturnEmpty(false)
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isDisplayOriginalSize(true) //是否查看原图
            .selectionMode(PictureConfig.MULTIPLE)
            .isPreviewVideo(true)
            .isCamera(false)
            .isZoomAnim(true)
            .videoMinSecond(1)
            .videoMaxSecond(300)
            .recordVideoSecond(300)
            .isPreviewEggs(true)
            .forResult(2)
    }

    /**
     * Only picker results with request code 1 or 2 and RESULT_OK are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                addImageOrVideo(requestCode, data)
            }
        }
    }

    /**
     * 将选中的图片或视频交给发帖页
     */
    fun addImageOrVideo(index: Int, data: Intent?) {
        // With no data intent the media list is null, and the request code is passed on as the
        // post type.
        val media = if (data != null) PictureSelector.obtainMultipleResult(data) else null
        when (index) {
            1 -> {
                FaBuTieZiActivity.startActivity(this, 1, media)
            }
            2 -> {
                FaBuTieZiActivity.startActivity(this, 2, media)
            }
            else -> {
            }
        }
    }
}
