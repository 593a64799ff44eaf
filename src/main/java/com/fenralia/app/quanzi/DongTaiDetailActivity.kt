/*
 * Shows one post passed in the intent as "tieZiBean": an author header with a follow control,
 * publish time and hit count, text, topic row, an image grid, and a ViewPager with a comment page
 * and a like page above an inherited bottom bar. onCreate must call initView first, then initData,
 * then initListener, because initData writes into the views that initView looks up. The intent's
 * bean is drawn once with initContentUI(true), which also builds the images and pages, and
 * getDongTaiDetail then fetches a fresh bean and redraws with initContentUI(false). Follow state
 * comes either from getAttentionStatus on each resume, which calls onChanged directly, or from
 * events on the "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION" LiveEventBus channel, which the activity
 * observes. A follow tap posts its result to that channel, and onChanged then updates the bean and
 * the button.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.pictureselector.GlideEngine
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.adapter.DongTaiDetailImageAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.quanzi.model.TieZiImageInfoBean
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.ClickUtils
import com.utils.TimeUtils
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own Observer for the follow-state channel; it is attached in initData with this
 * activity as lifecycle owner and detached again in onDestroy.
 */
class DongTaiDetailActivity : StyleSetActivity(), View.OnClickListener,
    Observer<SpiderKit.SpiderMediaNumberAttention> {
    private var viewPager: ViewPager? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var view_titlebar_yline: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var civ_head: CircleImageView? = null
    private var tv_name: TextView? = null
    private var tv_time: TextView? = null
    private var layout_guanzhu: LinearLayout? = null
    private var iv_guanzhu_add: ImageView? = null
    private var tv_guanzhu: TextView? = null
    private var tv_content: TextView? = null
    private var recyclerview_image: RecyclerView? = null
    private var layout_huati: LinearLayout? = null
    private var tv_huati: TextView? = null
    private var mImageAdapter: DongTaiDetailImageAdapter? = null
    private var mAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Filled by initImage from the bean's imageInfo JSON. The adapter and the external preview get
     * this same list, so a tapped position in the grid is also the index the preview opens at.
     */
    val mImageList = ArrayList<LocalMedia>()
    private val mTitles = ArrayList<String>()
    /**
     * Holds the comment fragment at index 0 and the like fragment at index 1, in the same order as
     * mTitles. The like listener walks this list to refresh the like page.
     */
    val mFragments = ArrayList<Fragment>()
    /**
     * Author's user id from the intent bean, or "" when the bean or its meta is missing. It is set
     * only in initData, so a bean replaced by getDongTaiDetail does not change it.
     */
    protected var author_id: String? = ""
    /**
     * Null when the intent has no "tieZiBean" extra or when a successful detail response carries
     * null data; most methods here then do nothing.
     */
    private var tieZiBean: TieZiBean? = null
    private var iv_wechat: ImageView? = null
    private var iv_wechat_circle: ImageView? = null
    private var iv_qq: ImageView? = null
    private var iv_sina: ImageView? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_dongtai_detail
    }

    /**
     * initView must run before initData, because initData sets the title bar and initContentUI
     * writes into the fields initView fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
    }

    fun initView() {
        view_titlebar_yline = findViewById(R.id.view_titlebar_yline)
        loadingView = findViewById(R.id.mLoadingView)
        appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        civ_head = findViewById<CircleImageView>(R.id.civ_head)
        tv_name = findViewById<TextView>(R.id.tv_name)
        tv_time = findViewById<TextView>(R.id.tv_time)
        layout_guanzhu = findViewById<LinearLayout>(R.id.layout_guanzhu)
        iv_guanzhu_add = findViewById<ImageView>(R.id.iv_guanzhu_add)
        tv_guanzhu = findViewById<TextView>(R.id.tv_guanzhu)
        tv_content = findViewById<TextView>(R.id.tv_content)
        recyclerview_image = findViewById<RecyclerView>(R.id.recyclerview_image)
        layout_huati = findViewById<LinearLayout>(R.id.layout_huati)
        tv_huati = findViewById<TextView>(R.id.tv_huati)

        iv_wechat = findViewById<ImageView>(R.id.iv_wechat)
        iv_wechat_circle = findViewById<ImageView>(R.id.iv_wechat_circle)
        iv_qq = findViewById<ImageView>(R.id.iv_qq)
        iv_sina = findViewById<ImageView>(R.id.iv_sina)

        slidingTabLayout = findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
    }

    private fun initData(savedInstanceState: Bundle?) {
        // The guard stops a second registration; onDestroy unregisters by the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Tied to this activity's lifecycle, so events reach onChanged only while the screen is
        // active; onDestroy also removes the observer.
        LiveEventBus.get(
            "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
            SpiderKit.SpiderMediaNumberAttention::class.java
        ).observe(this, this)

        super.initStateView()
        // A missing extra leaves tieZiBean null: initContentUI and getDongTaiDetail then return at
        // once, and addRead below is sent with an empty id.
        tieZiBean = intent.getParcelableExtra<TieZiBean>("tieZiBean")

        author_id = tieZiBean?.selfMediaInfoMeta?.userId ?: ""

        setTitle("详情")
        view_titlebar_yline?.visibility = View.VISIBLE

        mTop_back.setImageResource(R.drawable.icon_huati_type_back_gray)
        mTitlebar_More.normalImg = ContextCompat.getDrawable(this, R.drawable.icon_huati_type_share_gray)
        mTitlebar_More.pressImg = ContextCompat.getDrawable(this, R.drawable.icon_huati_type_share_gray)
        mTitlebar_More.updateEffDrawable()
        // getContent_show_top_color is overridden below to "#333333", so parseColor gets a valid
        // colour for tinting the share icon.
        val textColor = Color.parseColor(getContent_show_top_color())
        mTitlebar_More.setTint(textColor, textColor)
        mTitlebar_More.visibility = View.VISIBLE
        mTitileBar.setBackgroundColor(Color.parseColor("#ffffff"))
        mTitileBar.visibility = View.VISIBLE
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        tvLetmeSay.hint = getString(R.string.new_say_hint)

        // The first render uses the bean from the intent and passes true, so the image grid and
        // both pages are built once; the network response later redraws with false.
        initContentUI(true)
        getDongTaiDetail();

        // The read statistic is sent once per activity creation, with type mReadType (6).
        addRead(tieZiBean?.id?.toString() ?: "")
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.clayout_user_info)?.setOnClickListener(this)
        civ_head?.setOnClickListener(this)
        layout_guanzhu?.setOnClickListener(this)

        iv_wechat?.setOnClickListener(this)
        iv_wechat_circle?.setOnClickListener(this)
        iv_qq?.setOnClickListener(this)
        iv_sina?.setOnClickListener(this)
    }

    /**
     * Hides the collect and share entries after the base class arranges its views.
     */
    override fun orderView() {
        super.orderView()
        showCollectWithConfig(false)
        showShareWithConfig(false)
    }

    override fun onResume() {
        super.onResume()
        // Re-queried on every resume, so a follow change made on another screen shows up when the
        // user comes back.
        getAttentionStatus()
    }

    /**
     * Runs only while logged in. Both callbacks call onChanged directly instead of posting to the
     * bus, so only this screen is updated. A failed query counts as not following.
     */
    fun getAttentionStatus() {
        if (UserInfo.isLogin(this)) {
            SpiderKit.getAttentionStatus(
                this,
                author_id,
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        // Skips the update once the activity is finishing; onChanged checks this
                        // as well.
                        if (this@DongTaiDetailActivity.isFinishing) return
                        if (attention == true) {
                            onChanged(SpiderKit.SpiderMediaNumberAttention(author_id!!, 1, true))
                        } else {
                            onChanged(SpiderKit.SpiderMediaNumberAttention(author_id!!, 0, true))
                        }
                    }

                    override fun onAttentionFail() {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(author_id!!, 0, true))
                    }
                })
        }
    }

    /**
     * Each tap is first made briefly unclickable by delayClickable and then sent to a branch by
     * view id. trackViewOnClick at the end runs for every tap, also for ids that match no branch.
     */
    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        val id = v.id
        if (id == R.id.iv_back) {
            onBackPressed()
        } else if (id == R.id.iv_share) {

        } else if (id == R.id.clayout_user_info || id == R.id.civ_head) {
            val intent = Intent()
            intent.setClass(this, UserHomeActivityV2::class.java)
            // The cast picks the Parcelable overload of putExtra; the extra is null when the bean
            // or its meta is missing.
            intent.putExtra("selfMediaInfoMeta", tieZiBean?.selfMediaInfoMeta as Parcelable?)
            startActivity(intent)
        } else if (id == R.id.iv_wechat) {
            shareToPlatform(ShareGridDataUtil.WeiXinFriend)
        } else if (id == R.id.iv_wechat_circle) {
            shareToPlatform(ShareGridDataUtil.WeiXinCircle)
        } else if (id == R.id.iv_qq) {
            shareToPlatform(ShareGridDataUtil.QQ)
        } else if (id == R.id.iv_sina) {
            shareToPlatform(ShareGridDataUtil.SinaWeiBo)
        } else if (id == R.id.layout_guanzhu) {
            tieZiBean?.selfMediaInfoMeta?.let {
                // Runs only when the bean has author meta, and passes the opposite of the cached
                // follow flag.
                followMediaNumber(!it.isHasAttention)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Shares the inherited articleItem and catalogItem; articleItem is built by initContentUI, so
     * share taps that come before it has run send whatever the base class holds.
     */
    fun shareToPlatform(platformName: String) {
        ShareGridClickUtil.ShareGridClickHandle(
            platformName, articleItem, catalogItem, this
        )
    }

    /**
     * Copies the bean into a new ArticleItem used by the share, comment and like parts, then fills
     * every header view. The title falls back to the content when the bean's title is empty: title
     * "" with content "abc" gives the title "abc". isSupport is always set to 1.
     */
    fun initContentUI(isFristData: Boolean) {
        tieZiBean?.let {
            var articleItem = ArticleItem()
            articleItem.id = it.id
            val title: String?
            if (!TextUtils.isEmpty(it.title)) {
                title = it.title
            } else {
                title = it.content
            }
            articleItem.title = title
            articleItem.logo = it.logo
            articleItem.url = it.shareUrl
            articleItem.isSupport = 1
            articleItem.supportCount = it.praiseCount
            articleItem.commentCount = it.commentCount
            this.articleItem = articleItem
            // Re-initialised with the new item on every render, so sharing after a refresh uses
            // the fresh title, logo and share URL.
            shareWrap.init(articleItem, catalogItem)
            //底部栏
            initBottomView()

            //用户信息
            if (!TextUtils.isEmpty(it.authorInfo)) {
                // The header is drawn only when authorInfo is non-empty, but its image and
                // nickname are read from selfMediaInfoMeta, with a default head drawable when the
                // image is missing.
                val selfMediaInfoMeta: SelfMediaInfoMeta? = it.selfMediaInfoMeta
                civ_head?.let { civHead ->
                    load(civHead, selfMediaInfoMeta?.getUserImage(), ContextCompat.getDrawable(
                        this, R.drawable.default_head))
                }
                tv_name?.setText(selfMediaInfoMeta?.getUserNickName())
            }

            //发布时间 阅读数
            if (!TextUtils.isEmpty(it.publishDate)) {
                // With a publish date the line is the friendly time span, four spaces, then the
                // hit count and read suffix; without one only the count is shown. For example,
                // hitCount 12 without a date shows just "12" plus the suffix.
                tv_time?.setText(TimeUtils.getFriendlyTimeSpanByNow(it.publishDate).toString() + "    " + it.hitCount + "阅读")
            } else {
                tv_time?.setText(it.hitCount.toString() + "阅读")
            }

            // Shows the cached follow state. The server state is applied
            // afterwards by onChanged, from getAttentionStatus or the event bus.
            updateFollowUI(it.selfMediaInfoMeta?.isHasAttention == true)

            tv_content?.setText(it.content)
            updateHuaTiUI(it.topicName)

            // Only the first render builds the image grid and the pages. Running this again would
            // add another item decoration to the grid and replace the fragment list behind an
            // adapter that initFragment creates only once.
            if (isFristData) {
                //图片
                initImage()
                //初始化Fragment
                initFragment()
            }

            setCommentData()
            // Refreshes the like badge from the new articleItem; the first call also creates the
            // like presenter.
            setLikeButtonNumb(mDianZanType)

            // Hides the follow control on the user's own post. An empty author_id always keeps it
            // visible, and the tap handler then reports the failure.
            if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(this).spider_userid) {
                layout_guanzhu?.visibility = View.GONE
            } else {
                layout_guanzhu?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The badge shows the item's comment count and is hidden when the count is 0 or articleItem is
     * null; for example, 5 comments shows "5" on a red background.
     */
    override fun setCommentData() {
        commentBadgeView.setBadgeTextBgColor(
            resources.getDimensionPixelOffset(R.dimen.dimen8),
            Color.RED
        )
        commentBadgeView.setBadgeText((articleItem?.commentCount ?: 0L).toString())
        commentBadgeView.showBadgeText((articleItem?.commentCount ?: 0L) > 0L)
    }

    /**
     * Sends the read statistic; both callbacks only log the article id.
     */
    private fun addRead(id: String) {
        val readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object :
            DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                Log.d(TAG, "readStatusInvoker--success  article_id:" + id)
            }

            override fun fault(data: Any?) {
                Log.d(TAG, "readStatusInvoker--fault  article_id:" + id)
            }
        })
        readStatusInvoker.readStatistics(id, 1, mReadType)
    }

    /**
     * Type codes handed to other components: 13 for the comment dialog, 10 for likes
     * (mDianZanType) and 6 for reads.
     */
    val mCommentType = 13 //评论
    val mDianZanType = 10
    val mReadType = 6

    /**
     * On each tap the dialog gets the current articleItem, so a comment written after a refresh
     * targets the refreshed item. A new DongTaiDetailSubmitCommentListener is attached on every
     * open.
     */
    override fun initLetmeSay() {
        tvLetmeSay = bottomBarLayout.findViewById(R.id.tv_letme_say) as TextView
        tvLetmeSay.setOnClickListener { view ->
            commentDialogFram.articleItem = this.articleItem
            commentDialogFram.type = mCommentType
            commentDialogFram.show(mRootView)
            commentDialogFram.commentListener =
                DongTaiDetailSubmitCommentListener(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
        this.showLetMeSayWithConfig(true)
    }

    /**
     * The presenter is created lazily on the first call, which needs initLikeButton to have set
     * likeBadgeView already. Later calls reuse it and only copy the count and support flag from
     * the current articleItem. The call then sets up the like view and asks for the server like
     * status, using mDianZanType for that request.
     */
    override fun setLikeButtonNumb(type: Int) {
        if (null == newsLikePresenter) {
            likeBadgeView!!.setArticleItem(articleItem)
            newsLikePresenter = NewsLikePresenter(this, likeBadgeView as ILikesNumUpdate)
            newsLikePresenter!!.setIsSupport(articleItem.isSupport)
        }
        likeBadgeView!!.setLikeNum(articleItem)
        newsLikePresenter!!.setIsSupport(articleItem.isSupport)
        var dataCallBack: AddLikeDataInvoke = newsLikePresenter!!.addLikeDataInvoke
        val likeTextRoundNumView = likeBadgeView!!.badgeTextView
        NewsLikePresenter.initLikes(
            dataCallBack,
            likeBadgeView,
            likeTextRoundNumView,
            articleItem,
            this,
            type
        )

        LikeRefreshUtils.getLikeStatus(
            this,
            articleItem.id,
            newsLikePresenter,
            mDianZanType,
            null,
            likeBadgeView
        )

        // The listener is set again on each call. Both like and unlike refresh the like page, so
        // its list matches the button.
        likeBadgeView!!.setOnLikeStatusListener(object : LikeBadgeView.OnLikeStatusListener {
            override fun onLike() {
                if (this@DongTaiDetailActivity.isFinishing) return
                for (fragment: Fragment in mFragments) {
                    if (fragment is DongTaiDetailDianZanFragment) {
                        fragment.onRefresh()
                    }
                }
            }

            override fun onUnLike() {
                if (this@DongTaiDetailActivity.isFinishing) return
                for (fragment: Fragment in mFragments) {
                    if (fragment is DongTaiDetailDianZanFragment) {
                        fragment.onRefresh()
                    }
                }
            }
        })
    }

    fun updateGuanZhuUI(isGuanZhu: Boolean) {
        if (isGuanZhu) {
            iv_guanzhu_add?.visibility = View.GONE
            tv_guanzhu?.setText("已关注")
        } else {
            iv_guanzhu_add?.visibility = View.VISIBLE
            tv_guanzhu?.setText("关注")
        }
    }

    /**
     * Hides the topic row when the name is null or empty; otherwise shows the name.
     */
    fun updateHuaTiUI(huatiTypeName: String?) {
        if (TextUtils.isEmpty(huatiTypeName)) {
            layout_huati?.visibility = View.GONE
        } else {
            tv_huati?.setText(huatiTypeName)
            layout_huati?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the main thread. After a login, or on a logout event, the detail and follow state
     * are fetched again, since both depend on the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (this@DongTaiDetailActivity.isFinishing) return
        if (UserInfo.isLogin(this) || loginEvent.getType() == LoginEvent.LoginOut) {
            getDongTaiDetail();
            getAttentionStatus();
        }
    }

    /**
     * Parses the bean's imageInfo as a JSON array of TieZiImageInfoBean and wraps each path in a
     * LocalMedia. A parse error only prints the stack trace and leaves the list empty, and an
     * empty list hides the grid.
     */
    fun initImage() {
        mImageList.clear()
        tieZiBean?.let {
            if (!TextUtils.isEmpty(it.imageInfo)) {
                var mImageInfoBeans: List<TieZiImageInfoBean>? = null
                try {
                    mImageInfoBeans = JSON.parseArray(
                        it.imageInfo,
                        TieZiImageInfoBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (mImageInfoBeans != null) {
                    for (tieZiImageInfoBean: TieZiImageInfoBean in mImageInfoBeans) {
                        val selectMedia = LocalMedia()
                        selectMedia.path = tieZiImageInfoBean.path
                        mImageList.add(selectMedia)
                    }
                }

                if (mImageList.size > 0) {
                    // With more than one image the grid uses item layout 2 with three columns and
                    // 4dp spacing, so 4 images fill two rows of 3 and 1. A single image uses
                    // layout 1 in one column.
                    if (mImageList.size > 1) {
                        mImageAdapter =
                            DongTaiDetailImageAdapter(R.layout.item_huati_detail_image_2)
                        recyclerview_image?.setLayoutManager(GridLayoutManager(this, 3))
                        recyclerview_image?.addItemDecoration(
                            GridSpacingItemDecoration(
                                3,
                                ScreenUtils.dpToPxInt(this, 4f),
                                ScreenUtils.dpToPxInt(this, 4f),
                                false
                            )
                        )
                    } else {
                        mImageAdapter =
                            DongTaiDetailImageAdapter(R.layout.item_huati_detail_image_1)
                        recyclerview_image?.setLayoutManager(GridLayoutManager(this, 1))
                    }
                    mImageAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            position: Int
                        ) {
                            ClickUtils.delayClickable(view)
                            // Only taps on the child view with id cardView open the full-screen
                            // preview. It opens at the tapped position in mImageList, in portrait,
                            // with downloading turned off.
                            if (view.getId() == R.id.cardView) {
                                PictureSelector.create(this@DongTaiDetailActivity)
                                    .themeStyle(R.style.picture_default_style) // 主题样式设置 具体参考 values/styles
                                    .setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    )
                                    .isNotPreviewDownload(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, mImageList)
                            }
                        }
                    })
                    // Stops the grid from taking nested scroll events, so scrolling passes to the
                    // parent layout.
                    recyclerview_image?.setNestedScrollingEnabled(false)
                    mImageAdapter?.bindToRecyclerView(recyclerview_image)
                    // Binds the adapter to the grid before giving it the data, then makes the grid
                    // visible.
                    mImageAdapter?.setNewData(mImageList)
                    recyclerview_image?.setVisibility(View.VISIBLE)
                } else {
                    recyclerview_image?.setVisibility(View.GONE)
                }
            } else {
                recyclerview_image?.setVisibility(View.GONE)
            }
        } ?: recyclerview_image?.setVisibility(View.GONE)
    }

    /**
     * Both fragments get the same Bundle: the current articleItem under "data" and the intent's
     * "type" extra, which defaults to 1. Titles and fragments are added in matching order, since
     * the adapter maps page positions to titles through mTitles.
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()

        mTitles.add("评论")
        mTitles.add("点赞")

        var bundle = Bundle()
        // initContentUI sets articleItem before it calls this method, so the pages get the item
        // built from the intent bean.
        if (articleItem != null) {
            bundle.putParcelable("data", articleItem)
        }
        bundle.putInt("type", intent.getIntExtra("type", 1))

        var fragment1 = DongTaiDetailCommentFragment()
        fragment1.setArguments(bundle)
        mFragments.add(fragment1)

        var fragment2 = DongTaiDetailDianZanFragment()
        fragment2.setArguments(bundle)
        mFragments.add(fragment2)

        // The adapter is created only once. The offscreen limit equals the page count (2), so both
        // pages stay alive when the user switches tabs.
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(supportFragmentManager, mFragments) {
                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles.get(position)
                }
            }
            mAdapter?.needDestory = false
            viewPager?.setAdapter(mAdapter)
            viewPager?.setOffscreenPageLimit(mTitles.size)
            // The tab layout is bound after the ViewPager has its adapter, so it can read the page
            // titles.
            slidingTabLayout!!.setViewPager(viewPager)

            viewPager?.addOnPageChangeListener(onPageChangeListener)

            if (mTitles.size > 0) {
                viewPager?.setCurrentItem(0)
            }
        }
    }

    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Undoes each registration made in initData and initFragment: the page listener, the
     * LiveEventBus observer and the EventBus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        LiveEventBus.get(
            "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
            SpiderKit.SpiderMediaNumberAttention::class.java
        ).removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Tapping the comment badge opens DongTaiDetailVideoCommentFragment, while the text field set
     * up in initLetmeSay opens the comment dialog.
     */
    override fun initCommentButton() {
        commentBadgeView = bottomBarLayout.findViewById(R.id.commentBadgeView) as BadgeView
        commentBadgeView.setOnClickListener { view ->
            showCommentDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        commentBadgeView?.badgeImageView?.setImageResource(R.drawable.icon_tiezi_detail_comment_no)
    }
    /**
     * Does nothing when articleItem is null. The fragment gets the item under "data", a top offset
     * of 100 and a peek height of 0.8f; an exception while showing it is only printed.
     */
    private fun showCommentDialog() {
        articleItem?.let { it ->
            try {
                val bundle = Bundle()
                bundle.putParcelable("data", it)
                val mCommentDioogFragment = DongTaiDetailVideoCommentFragment()
                mCommentDioogFragment.setTopOffset(100)
                mCommentDioogFragment.peekHeight = 0.8f
                mCommentDioogFragment.setArguments(bundle)
                mCommentDioogFragment.show(supportFragmentManager, "HuaTiDetailDetailActivity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The comment button is shown only when the style config contains "comment_button" and show is
     * true.
     */
    override fun showCommentButtonWithConfig(show: Boolean) {
        showView(
            newsDetailStyleConfig.linkedHashSet
                .contains("comment_button") && show, bottomBarLayout.findViewById(
                R.id.linear_comment_layout
            )
        )
    }

    /**
     * Sets this screen's like and unlike icons and turns off tinting. It also registers this
     * activity as the IButtonClickLike handler before setLikeButtonNumb uses likeBadgeView.
     */
    override fun initLikeButton() {
        likeBadgeView = bottomBarLayout.findViewById(R.id.likeBadgeView) as LikeBadgeView
        likeBadgeView?.getBadgeImageView()?.setImageResource(R.drawable.icon_tiezi_detail_like_no)
        likeBadgeView!!.needNewIcon = false
        //设置资源
        likeBadgeView!!.setDISS(R.drawable.icon_tiezi_detail_like_no)
        likeBadgeView!!.setLIKE(R.drawable.icon_tiezi_detail_like_yes)
        likeBadgeView!!.setTintIcon(false)
        likeBadgeView!!.setResDissOld()
        likeBadgeView!!.setmButtonClickLike((this as IButtonClickLike))
        //默认显示
        this.showLikeButtonWithConfig(true)
    }

    /**
     * Requests the post by its id, the current user id and the tenant id. Every response,
     * including a failed one, is redrawn with initContentUI(false); a network failure changes
     * nothing.
     */
    fun getDongTaiDetail() {
        if (tieZiBean == null) {
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        // The API object from getSpiderCmsApi is dereferenced with !! with no null check.
        val spiderCmsApi: SpiderCmsApi.ISpiderCmsApi? = SpiderCmsApi.getSpiderCmsApi(this@DongTaiDetailActivity)
        spiderCmsApi!!.getDongtaiDetail(
            tieZiBean!!.id,
            userInfo.userid,
            getString(R.string.tenantid)
        ).enqueue(object :
            Callback<BaseDataBean<TieZiBean?>?> {
            override fun onResponse(
                call: Call<BaseDataBean<TieZiBean?>?>,
                response: Response<BaseDataBean<TieZiBean?>?>
            ) {
                // A response that arrives after the activity started finishing is dropped, so no
                // views are touched.
                if (this@DongTaiDetailActivity.isFinishing) return
                val body = response.body()
                if (body != null && body.isSuccess) {
                    // On a non-success body tieZiBean is kept and the screen is redrawn from it. A
                    // success with null data clears tieZiBean, after which initContentUI,
                    // onChanged and the follow tap all do nothing. A replaced bean keeps the
                    // hasAttention flag that onChanged set on the old one while logged in.
                    val hasAttention = UserInfo.isLogin(this@DongTaiDetailActivity) && tieZiBean?.selfMediaInfoMeta?.isHasAttention == true
                    tieZiBean = body.data
                    tieZiBean?.selfMediaInfoMeta?.setHasAttention(hasAttention)
                }
                initContentUI(false)
            }

            override fun onFailure(
                call: Call<BaseDataBean<TieZiBean?>?>,
                t: Throwable
            ) {
                if (this@DongTaiDetailActivity.isFinishing) return
            }
        })
    }

    /**
     * Checks run in order: not logged in opens the login flow; an empty author_id or the user's
     * own id shows a toast; a missing CMS token shows a toast. Otherwise the follow control is
     * disabled until either callback re-enables it, which blocks repeated taps while the request
     * is pending.
     */
    fun followMediaNumber(isFollow: Boolean) {
        val userInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            if (TextUtils.isEmpty(author_id)) {
                ToastUtil.showToast(
                    this,
                    getString(R.string.sub_fail),
                    R.drawable.attention_failed
                )
                return
            }
            if (author_id == userInfo.spider_userid) {
                ToastUtil.show(this, "不支持用户自己关注自己")
                return
            }
            if (userInfo.cmsAccessToken != null) {
                layout_guanzhu?.setEnabled(false)
                SpiderKit.attention(
                    this,
                    author_id,
                    object : IAttentionCall {
                        override fun onAttentionResult(attention: Boolean) {
                            layout_guanzhu?.setEnabled(true)
                            if (attention) {
                                // The result is posted to the channel instead of being applied
                                // here. onChanged in this activity, and any other observer of the
                                // channel, then update their follow state.
                                LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                    .post(SpiderKit.SpiderMediaNumberAttention(author_id!!, 1, false))
                            } else {
                                LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                    .post(SpiderKit.SpiderMediaNumberAttention(author_id!!, 0, false))
                            }
                        }

                        override fun onAttentionFail() {
                            layout_guanzhu?.setEnabled(true)
                            ToastUtil.showToast(this@DongTaiDetailActivity, getString(R.string.sub_fail), R.drawable.attention_failed)
                        }
                    })
            } else {
                val string = getString(R.string.cmstokenisempty)
                toast(this, string)
            }
        } else {
            LoginUtils.invokeLogin(this)
        }
    }

    /**
     * Followed shows gray text on a gray background with the plus icon hidden; not followed shows
     * red text on a red background with the plus icon visible.
     */
    fun updateFollowUI(isFollow: Boolean) {
        if (isFollow) {
            iv_guanzhu_add?.visibility = View.GONE
            tv_guanzhu?.setText(getString(R.string.yiguanzhu))
            tv_guanzhu?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_b3b3b4
                )
            )
            layout_guanzhu?.setBackgroundResource(R.drawable.shape_huait_guanzhu_gray_bg_2)
        } else {
            iv_guanzhu_add?.visibility = View.VISIBLE
            tv_guanzhu?.setText(getString(R.string.guanzhu))
            tv_guanzhu?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_f42245
                )
            )
            layout_guanzhu?.setBackgroundResource(R.drawable.shape_huait_guanzhu_red_bg_2)
        }
    }

    /**
     * Applies an event only when its id is non-empty and equals the current bean's author userId;
     * attention 1 means followed. For example, an event with id "42" and attention 0 on a post
     * whose author is "42" clears the flag and turns the button red. Events for other authors are
     * ignored.
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        if (this@DongTaiDetailActivity.isFinishing) return
        tieZiBean?.selfMediaInfoMeta?.let { selfMediaInfoMeta ->
            mediaNumberAttention?.let {
                if (!TextUtils.isEmpty(it.id) && it.id == selfMediaInfoMeta.getUserId()) {
                    selfMediaInfoMeta.setHasAttention(it.attention == 1)
                    updateFollowUI(selfMediaInfoMeta.isHasAttention)
                }
            }
        }
    }

    /**
     * The three overrides below set this screen's bar style: default bar text, "#333333" for the
     * top content colour used in initData, and a white status bar.
     */
    override fun getBarTextColorIsDefault(): Boolean {
        return true
    }

    override fun getContent_show_top_color(): String {
        return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
