/*
 * Shows a profile screen for the author whose SelfMediaInfoMeta arrives in the intent. It fills
 * header views from that object, builds two UserHomeDongTaiFragment tabs in a ViewPager for the
 * same author_id, and fades the toolbar in as the AppBarLayout collapses. Follow state for the
 * author flows through the "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION" LiveEventBus channel: follow
 * taps post to it, and status lookups call onChanged directly, so both paths update
 * isHasAttention, the fans count and the follow button in one place. selfMediaInfoMeta and
 * author_id are the shared state. A LoginEvent triggers a refetch of the profile and of the follow
 * status.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderKit.SpiderMediaNumberAttention
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.ClickUtils
import com.utils.DataUtils
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for the header controls and as the lifecycle-bound observer of
 * follow events for the author shown.
 */
class UserHomeActivityV2 : BaseBackActivity(), View.OnClickListener, Observer<SpiderMediaNumberAttention> {
    override fun getLayoutResID(): Int {
        return R.layout.activity_user_home_v2
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * View references stay null until initView runs, so every method that touches them runs after
     * onCreate has called initView.
     */
    private var view_titlebar_bg: View? = null
    private var toolbar: Toolbar? = null
    private var tv_top_title: TextView? = null
    private var iv_back: ImageView? = null
    private var iv_share: ImageView? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var iv_top_bg: ImageView? = null
    private var iv_head: CircleImageView? = null
    private var tv_tag: TextView? = null
    private var tv_intro: TextView? = null
    private var tv_huozan_number: TextView? = null
    private var tv_guanzhu_number: TextView? = null
    private var tv_fensi_number: TextView? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    private var mAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Parallel lists: mTitles[i] is the tab label for mFragments[i]. getPageTitle reads mTitles
     * while the adapter is built from mFragments, so both must keep the same size and order.
     */
    private val mTitles: ArrayList<String> = ArrayList()
    private val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Selected tab index, written to the bundle under "currentTabPosition" and read back in
     * initData. initFragment sets it to 0 when it builds the adapter.
     */
    private var mCurrentPosition = 0

    /**
     * Profile data for the author shown. If the intent carries no "selfMediaInfoMeta" extra, the
     * header shows default images and "0" counts, and author_id stays empty.
     */
    private var selfMediaInfoMeta: SelfMediaInfoMeta? = null
    /**
     * An empty value means no author. getMediaNumberInfo then returns early, and followMediaNumber
     * shows the failure toast.
     */
    protected var author_id = ""

    /**
     * Order matters here: views are bound first, then data fills them, then listeners are attached
     * to the bound views.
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
        iv_top_bg = findViewById(R.id.iv_top_bg)
        appBarLayout = findViewById(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        iv_head = findViewById(R.id.iv_head)
        tv_tag = findViewById(R.id.tv_tag)
        tv_intro = findViewById(R.id.tv_intro)
        tv_huozan_number = findViewById(R.id.tv_huozan_number)
        tv_guanzhu_number = findViewById(R.id.tv_guanzhu_number)
        tv_fensi_number = findViewById(R.id.tv_fensi_number)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)
    }

    /**
     * Records the new tab and calls choosed() on the fragment when it implements INaviateState.
     * The size check skips positions past the end of mFragments, which includes the case where the
     * list is empty.
     */
    val onPageChangeListener = object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            mCurrentPosition = position
            if (mFragments.size > 0 && mFragments.size > position) {
                if (mFragments[position] is INaviateState) {
                    (mFragments[position] as INaviateState).choosed()
                }
            }
        }
    }

    /**
     * Wires the event sources and loads data. EventBus throws when the same subscriber registers
     * twice, so registration is checked first. The LiveEventBus observer is bound to this
     * activity's lifecycle.
     */
    private fun initData(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderMediaNumberAttention::class.java).observe(this, this)
        savedInstanceState?.let {
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }
        // A null userId becomes an empty author_id, which the network and follow methods treat as
        // "no author".
        selfMediaInfoMeta = intent.getParcelableExtra<SelfMediaInfoMeta>("selfMediaInfoMeta")
        selfMediaInfoMeta?.let {
            author_id = it.userId ?: ""
        }
        // The header is first drawn from the intent data. initFragment must follow, because the
        // tabs capture author_id. The follow status lookup and the server profile fetch then run
        // asynchronously and redraw the header when they finish.
        updateUserInfoUI()
        initFragment()
        getAttentionStatus()
        getMediaNumberInfo()
    }

    /**
     * Attaches click handlers and the collapse listener. The listener adjusts title opacity,
     * icons, status bar mode and tab refresh while the header scrolls.
     */
    private fun initListener() {
        iv_head?.setOnClickListener(this)
        iv_back?.setOnClickListener(this)
        iv_share?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_guanzhu).setOnClickListener(this)
        // Holds the scroll distance at which the header counts as fully collapsed. It stays 0
        // until the views have a measured size.
        val yOff = intArrayOf(0)
        // Deferred until after layout, so measuredHeight and height are real values rather than 0
        // when the threshold is first computed.
        collapsingToolbarLayout?.post {
            appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // Recomputed while still 0 or negative, in case the first callbacks arrive
                    // before the views are measured.
                    if (yOff[0] <= 0) {
                        if (collapsingToolbarLayout != null && toolbar != null) {
                            yOff[0] = collapsingToolbarLayout!!.measuredHeight - toolbar!!.height
                        }
                    }
                    //折叠后的高度-toolbar的高度
                    if (Math.abs(verticalOffset) >= yOff[0]) {
                        // Fully collapsed. For example, a collapsing height of 600 and a toolbar
                        // height of 150 give a threshold of 450, so any offset of -450 or beyond
                        // lands here. The title bar becomes opaque, the icons turn gray, the
                        // status bar switches to light mode and tab refresh is turned off.
                        Log.d("APPTAG", "verticalOffset:$verticalOffset,,,yOff[0]:${yOff[0]},,,alpha:1")
                        view_titlebar_bg!!.alpha = 1f
                        tv_top_title?.alpha = 1f
                        findViewById<RelativeLayout>(R.id.rlayout_tab).setBackgroundResource(R.color.white)
                        iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                        iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                        tv_top_title?.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.color_333333,
                                null
                            )
                        )
                        StatusBarUtil.setLightMode(this@UserHomeActivityV2)
                        setEnableRefresh(false)
                    } else {
                        // Reached only when threshold > |verticalOffset| >= 0, so the divisor is
                        // positive. With a threshold of 450 and an offset of -225, rate is 0.5,
                        // and both the title bar background and the title become half opaque.
                        findViewById<RelativeLayout>(R.id.rlayout_tab).setBackgroundResource(R.drawable.shape_user_home_tab_bg)
                        val rate = Math.abs(verticalOffset * 1f / yOff[0])
                        view_titlebar_bg!!.alpha = rate
                        tv_top_title?.alpha = rate
                        Log.d("APPTAG", "verticalOffset:$verticalOffset,,,yOff[0]:${yOff[0]},,,rate:$rate")
                        // A rate of 0 means the header is fully expanded. White icons, dark status
                        // bar mode and a transparent title are used, and this is the only state in
                        // which pull-to-refresh is turned on in the tabs.
                        if (DataUtils.isFloatEquals(rate, 0f)) {
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_white)
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share)
                            tv_top_title?.setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.transparent,
                                    null
                                )
                            )
                            StatusBarUtil.setDarkMode(this@UserHomeActivityV2)
                            setEnableRefresh(true)
                        } else {
                            // Any partial collapse uses the collapsed-style gray icons and keeps
                            // refresh off.
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                            StatusBarUtil.setLightMode(this@UserHomeActivityV2)
                            setEnableRefresh(false)
                            tv_top_title?.setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.color_333333,
                                    null
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Forwards the flag to every UserHomeDongTaiFragment tab. The collapse listener is the only
     * caller shown.
     */
    fun setEnableRefresh(enable: Boolean) {
        mFragments.forEach {
            if (it is UserHomeDongTaiFragment) {
                it.setEnableRefresh(enable)
            }
        }
    }

    override fun onClick(v: View) {
        // Called before the id is dispatched on each click, so repeated taps on the same view are
        // throttled by ClickUtils.
        ClickUtils.delayClickable(v)
        when (v.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_share -> {

            }
            R.id.iv_head -> {

            }
            // Asks for the opposite of the current follow state. Nothing happens when the profile
            // data is null.
            R.id.layout_guanzhu -> {
                selfMediaInfoMeta?.let {
                    followMediaNumber(!it.isHasAttention)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Checks run in order: the user must be logged in, an author must be set, the author must not
     * be the user, and a CMS token must exist. The result is reported through LiveEventBus rather
     * than written here, so onChanged updates the state, the fans count and the button.
     */
    fun followMediaNumber(isFollow: Boolean) {
        if (UserInfo.getUserInfo(this).isLogin) {
            if (TextUtils.isEmpty(author_id)) {
                ToastUtil.showToast(this, getString(R.string.sub_fail), R.drawable.attention_failed)
                return
            }
            // The user's own profile cannot be followed, so the request is stopped here.
            // updateUserInfoUI also hides the button for the user's own profile.
            if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(this).spider_userid) {
                ToastUtil.show(this, "不支持用户自己关注自己")
                return
            }
            if (null != UserInfo.getUserInfo(this).cmsAccessToken) {
                // Disabled until one of the two callbacks re-enables it, so taps made while the
                // request is in flight are ignored.
                findViewById<LinearLayout>(R.id.layout_guanzhu).isEnabled = false
                SpiderKit.attention(this, author_id, object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        findViewById<LinearLayout>(R.id.layout_guanzhu)?.isEnabled = true
                        if (attention) {
                            // A posted value of 1 means followed and 0 means not followed. The
                            // false flag tells onChanged that this change came from the user, so
                            // the fans count is adjusted.
                            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                .post(SpiderMediaNumberAttention(author_id, 1, false))
                        } else {
                            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                .post(SpiderMediaNumberAttention(author_id, 0, false))
                        }
                    }

                    override fun onAttentionFail() {
                        findViewById<LinearLayout>(R.id.layout_guanzhu)?.isEnabled = true
                        ToastUtil.showToast(this@UserHomeActivityV2, getString(R.string.sub_fail), R.drawable.attention_failed)
                    }

                })
            } else {
                val s = getString(R.string.cmstokenisempty)
                toast(s)
            }
        } else {
            // Logged-out users are sent to login instead of following.
            LoginUtils.invokeLogin(this)
        }
    }

    /**
     * Redraws the header from selfMediaInfoMeta. Null fields fall back to the default images and
     * to "0" for the three counts, and the follow button is hidden on the user's own profile.
     */
    fun updateUserInfoUI() {
        iv_head?.load(selfMediaInfoMeta?.userImage, drawable = ContextCompat.getDrawable(this, R.drawable.default_head))
        tv_top_title?.text = selfMediaInfoMeta?.userName
        tv_tag?.text = selfMediaInfoMeta?.userName
        tv_intro?.text = selfMediaInfoMeta?.description
        tv_huozan_number?.text = selfMediaInfoMeta?.circlePraisedCount?.toString() ?: "0"
        tv_guanzhu_number?.text = selfMediaInfoMeta?.attentionNumber?.toString() ?: "0"
        tv_fensi_number?.text = selfMediaInfoMeta?.fansNumber?.toString() ?: "0"
        iv_top_bg?.load(
            selfMediaInfoMeta?.backgroundImageUrl,
            drawable = ContextCompat.getDrawable(this, R.drawable.bg_user_home_default_v2)
        )
        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(this).spider_userid) {
            findViewById<LinearLayout>(R.id.layout_guanzhu).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_guanzhu).visibility = View.VISIBLE
        }
    }

    /**
     * Both tabs are UserHomeDongTaiFragment instances for the same author_id and differ only in
     * title. The lists are cleared first, so a second call does not duplicate tabs. The adapter,
     * tab strip and page listener are set up only on the first call.
     */
    fun initFragment() {
        viewPager?.visibility = View.VISIBLE
        mTitles.clear()
        mFragments.clear()
        mTitles.add(getString(R.string.user_home_tab_dongtai))
        mTitles.add(getString(R.string.user_home_tab_zanguo))
        val dongTaiFragment = UserHomeDongTaiFragment.newInstance(mTitles.get(0), author_id)
        val zanGuoFragment = UserHomeDongTaiFragment.newInstance(mTitles.get(1), author_id)
        mFragments.add(dongTaiFragment)
        mFragments.add(zanGuoFragment)

        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(
                supportFragmentManager,
                mFragments
            ) {
                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles.get(position)
                }
            }
            mAdapter?.needDestory = false
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)
            if (mTitles.size > 0) {
                mCurrentPosition = 0
                viewPager?.currentItem = 0
                // 第一次选中不会回掉onPageSelected
                viewPager?.post {
                    if (mFragments.size > 0) {
                        if (mFragments.size > mCurrentPosition) {
                            if (mFragments.get(mCurrentPosition) is INaviateState) {
                                (mFragments.get(mCurrentPosition) as INaviateState).choosed()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes each hook that initData and initFragment attached, so no callback reaches this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderMediaNumberAttention::class.java).removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved for initData to read back when the activity is recreated.
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)

    }

    /**
     * Fetches the server profile for author_id and redraws the header. The follow button stays
     * disabled until a success or error result arrives. A token is sent only when the user is
     * logged in; otherwise an empty string is sent. Results are dropped once isFinish is true,
     * before any view is touched.
     */
    fun getMediaNumberInfo() {
        if (TextUtils.isEmpty(author_id)) {
            return
        }
        findViewById<LinearLayout>(R.id.layout_guanzhu).isEnabled = false
        val tokenXImg = if (UserInfo.isLogin(this)) UserInfo.getUserInfo(this).cmsAccessToken else ""
        DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberInfo(author_id, tokenXImg)
            .compose(TransUtils.fastJSonTransform<SelfMediaInfoMode>(SelfMediaInfoMode::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(
                {
                    if (isFinish) {
                        return@subscribe;
                    }
                    try {
                        val selfMediaInfoMode: SelfMediaInfoMode? = it
                        if (selfMediaInfoMode != null) {
                            val meta = selfMediaInfoMode.data?.meta
                            if (meta != null) {
                                // The server object replaces the local one, but the follow flag
                                // already known here is copied onto it, so a fetch does not
                                // overwrite the state set by onChanged.
                                meta.isHasAttention = selfMediaInfoMeta?.isHasAttention ?: false
                                selfMediaInfoMeta = meta
                            }
                        }
                        updateUserInfoUI()
                    } catch (e: Exception) {
                        // A failure while redrawing is only logged, and the button below is still
                        // re-enabled.
                        e.printStackTrace()
                    }
                    findViewById<LinearLayout>(R.id.layout_guanzhu).isEnabled = true
                },
                {
                    if (isFinish) {
                        return@subscribe;
                    }
                    // On a request error the button is re-enabled and the header keeps its current
                    // data.
                    findViewById<LinearLayout>(R.id.layout_guanzhu).isEnabled = true
                }
            )
    }

    /**
     * Followed shows the "yiguanzhu" text on the gray outline; not followed shows the add icon,
     * the "guanzhu" text and the red background. The button stays hidden on the user's own profile
     * whatever the state.
     */
    fun updateFollowUI(isFollow: Boolean) {
        if (isFollow) {
            findViewById<ImageView>(R.id.iv_guanzhu_add)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_guanzhu)?.text = getString(R.string.yiguanzhu)
            findViewById<LinearLayout>(R.id.layout_guanzhu)?.setBackgroundResource(R.drawable.shape_gray_side_transparent_bg_18)
        } else {
            findViewById<ImageView>(R.id.iv_guanzhu_add)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_guanzhu)?.text = getString(R.string.guanzhu)
            findViewById<LinearLayout>(R.id.layout_guanzhu)?.setBackgroundResource(R.drawable.shape_red_bg_18)
        }
        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(this).spider_userid) {
            findViewById<LinearLayout>(R.id.layout_guanzhu).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_guanzhu).visibility = View.VISIBLE
        }
    }

    /**
     * Applies a follow event only when the activity is not finishing, profile data exists, and the
     * event id is non-empty and matches the profile's userId. Events for other authors on the
     * shared channel are ignored.
     */
    override fun onChanged(mediaNumberAttention: SpiderMediaNumberAttention?): Unit {
        if (isFinishing()) {
            return
        }
        selfMediaInfoMeta?.let {
            if (mediaNumberAttention != null && !TextUtils.isEmpty(mediaNumberAttention?.id) && mediaNumberAttention?.id == it.userId) {
                it.isHasAttention = (mediaNumberAttention?.attention == 1)
                // Status lookups carry true and leave the count alone, because the server count
                // already includes the user's follow. Only follow taps change it.
                if (!mediaNumberAttention.isFromGetAttentionStatus) {
                    //let fromGetAttentionStatus not reCalculate
                    if (it.isHasAttention) {
                        var fanNumber = 0L
                        it.fansNumber?.let {
                            fanNumber = it
                        }
                        // Following adds one, with a null count treated as 0. For example, 5
                        // becomes 6, and null becomes 1.
                        if (fanNumber == 0L) {
                            fanNumber = 1L
                        } else
                            fanNumber += 1L
                        it.fansNumber = fanNumber
                    } else {
                        var fanNumber = 0L
                        it.fansNumber?.let {
                            fanNumber = it
                        }
                        // Unfollowing subtracts one but never goes below zero. For example, 5
                        // becomes 4, and 0 stays 0.
                        if (fanNumber == 0L) {
                            fanNumber = 0
                        } else
                            fanNumber -= 1L
                        it.fansNumber = fanNumber
                    }
                    tv_fensi_number?.text = selfMediaInfoMeta?.fansNumber?.toString() ?: "0"
                }
                // A logged-out user always sees the not-followed button, whatever the stored flag.
                if (UserInfo.isLogin(this)) {
                    updateFollowUI(it.isHasAttention)
                } else {
                    updateFollowUI(false)
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Acts after a login, or on a LoginOut event, by refetching the
     * profile and the follow status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (isFinishing()) {
            return
        }
        if (UserInfo.isLogin(this) || loginEvent.type == LoginEvent.LoginOut) {
            getMediaNumberInfo()
            getAttentionStatus()
            // getAttentionStatus does nothing when logged out, so the button is reset here
            // instead.
            if (!UserInfo.isLogin(this)) {
                updateFollowUI(false)
            }
        }
    }

    /**
     * Runs only for a logged-in user. The result is passed straight to onChanged with the lookup
     * flag set to true, so the fans count is not changed. A failed lookup is treated as not
     * followed.
     */
    fun getAttentionStatus() {
        if (UserInfo.isLogin(this)) {
            SpiderKit.getAttentionStatus(this, author_id, object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    if (isFinishing()) {
                        return
                    }
                    if (attention) {
                        onChanged(SpiderMediaNumberAttention(author_id, 1, true))
                    } else {
                        onChanged(SpiderMediaNumberAttention(author_id, 0, true))
                    }
                }

                override fun onAttentionFail() {
                    onChanged(SpiderMediaNumberAttention(author_id, 0, true))
                }
            })
        }
    }
}
