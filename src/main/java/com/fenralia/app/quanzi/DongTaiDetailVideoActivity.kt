/*
 * Shows video posts (TieZiBean items) in a vertical ViewPager2 and plays them one at a time
 * through a single shared VideoView that is moved into whichever page becomes current. Selecting a
 * page runs startPlay, which finds that page's view holder and calls playing. playing detaches the
 * player, wires the page's buttons and seek bar, refreshes counts, likes and follow state, then
 * resolves the video URL asynchronously; a sequence counter keeps late URL callbacks from
 * attaching the player to a page that is no longer current. When a scroll settles on the first or
 * last page, getVideoDongTaiList fetches more posts, prepends or appends them, recomputes mCurPos
 * and rebuilds every preload task. Follow changes arrive through LiveEventBus, login changes
 * through EventBus, and both are registered in initData and removed in onDestroy.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlAndLogoCallBack
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.TieZiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.utils.Log
import com.tencent.mmkv.MMKV
import com.utils.ClickUtils
import com.utils.StringUtils

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.doikki.videoplayer.ijk.IjkPlayer
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * The activity is the click listener for the page buttons and for the share grid, the
 * lifecycle-bound observer of follow-change events, and the view that NewsLikePresenter reports
 * like results to.
 */
class DongTaiDetailVideoActivity : BaseBackActivity(),View.OnClickListener,AdapterView.OnItemClickListener,Observer<SpiderKit.SpiderMediaNumberAttention>, ILikesNumUpdate {
    private var iv_back:ImageView? = null
    private var tv_top_title:TextView? = null

    //分享相关
    var sharePopGridWindow: SharePopGridWindow? = null
    var shareGridDataUtil: ShareGridDataUtil? = null
    private var articleItem: ArticleItem? = null

    //点赞相关
    var newsLikePresenter: NewsLikePresenter? = null

    /**
     * Sent as topicId in list requests, but only for the two topic from-types; defaults to 0 when
     * the intent carries none.
     */
    private var mTopicId = 0L
    private var mAuthorId: String? = null
    /**
     * Post passed in by the intent; it seeds the list at index 0 and is the anchor for the first
     * pair of list requests.
     */
    private var mFirstTieZiBean: TieZiBean? = null
    /**
     * Post on the page that currently owns the player. Like, follow and detail callbacks are
     * checked against it or write back into it, and list updates use indexOf on it to find mCurPos
     * again.
     */
    private var mCurrentTieZiBean: TieZiBean? = null
      /**
       * Codes passed in the "fromType" extra. getVideoDongTaiList uses them to choose which filter
       * fields go into the request body.
       */
      companion object{
          //跳转到圈子动态详情视频播放页面来源类型：
          const val FROM_TYPE_QUANZI_DONGTAI = 1
          const val FROM_TYPE_QUANZI_HAOYOU_DONGTAI = 2
          const val FROM_TYPE_HUATI_DONGTAI = 3
          const val FROM_TYPE_HUATI_HAOYOU_DONGTAI = 4
          const val FROM_TYPE_SHEARCH_ALL_DONGTAI = 5
          const val FROM_TYPE_ANTHOR_DONGTAI = 6
          const val FROM_TYPE_ANTHOR_HUOZAN_DONGTAI = 7
          const val FROM_TYPE_MY_ZUOPIN_DONGTAI = 8

      }

    /**
     * Defaults to FROM_TYPE_QUANZI_DONGTAI when the intent has no "fromType". For that code, 2 and
     * 5, no extra filter field is sent.
     */
    private var mFromType = FROM_TYPE_QUANZI_DONGTAI

    /**
     * Set true when a list request starts and false when it answers or fails. While it is true,
     * onLoadMore and onRefresh send nothing.
     */
    private var isLoadingData = false

    /**
     * Backing list shared with the pager adapter. Fetched pages are added at index 0 or at the
     * end, and each change is followed by a matching notifyItemRangeInserted.
     */
    private val mVideoTieZiList: MutableList<TieZiBean> = ArrayList()

    private var mAdapterDongTaiDetail:DongTaiDetailVideoViewPagerAdapter? = null

    /**
     * Preload tasks are keyed by list index, so every task is rebuilt whenever items are inserted
     * and the indexes shift.
     */
    var mPreloadManager: PreloadManager? = null
    var mController: TikTokController? = null

    /**
     * 单例播放器，意味着同一时间只会有一个视频在播放
     */
    var mVideoView: VideoView? = null

    /**
     * Created on first use by showCommentInput and reused after that; its article and type are set
     * again before each show.
     */
    protected var commentDialogFram: CommentPopupWindow? = null

    /**
     * Read again from MMKV on each page selection. When it is false, a page that was only selected
     * waits for a tap before starting.
     */
    var isAutoPlay = true

    /**
     * Index of the page that owns the player, or -1 before the first play. After a list insert it
     * is recomputed, so prepending 5 items moves it from 0 to 5.
     */
    var mCurPos: Int = -1

    /**
     * Holder of the page that owns the player. The state listener, the progress listener, like
     * updates and follow updates all write into its views.
     */
    private var mCurrentViewHolder:DongTaiDetailVideoViewPagerAdapter.ViewHolder? = null

    // Increases on every playing() call, so only the latest URL resolution attaches the player.
    private var mPlaySeq = 0

    /**
     * Fixed type codes: 13 goes to the comment popup, 10 to the like presenter and like-status
     * calls, 6 to the read statistics call.
     */
    val mCommentType = 13

    val mDianZanType = 10

    val mReadType = 6

    private var isPausePlay = false
    /**
     * Sent as pageNumber together with PAGE_SIZE in every list request.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10

    /**
     * From the "isShowMore" extra, default true. When it is false, no list requests are made, so
     * only the post from the intent can be viewed.
     */
    var isShowMore = true

    override fun getLayoutResID(): Int {
       return R.layout.activity_dongtai_detail_video
    }

    /**
     * The views must exist before initData, because initVideoList attaches the adapter to the
     * pager. The page callback is registered last, once the adapter and list are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
    }

    //是否重新播放
    private var resetPosition:Boolean = true

    /**
     * The player and controller are built once here and then reused for every page.
     */
    fun initView(){
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        initVideoView()
    }

    /**
     * Sets up the one VideoView shared by all pages: transparent background, looping playback, a
     * custom render view and a controller whose progress updates drive the current page's seek
     * bar.
     */
    private fun initVideoView(){
        mVideoView = VideoView(this)
        mVideoView!!.setPlayerBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
        // Looping is on, so playback normally goes on without reaching the completed state.
        mVideoView!!.setLooping(true)
        mVideoView!!.setPlayerFactory(IjkPlayerFactory.create() as PlayerFactory<AbstractPlayer>)
        mVideoView!!.setRenderViewFactory(TikTokRenderViewFactory.create(object :
            IVideoSizeChange {
            // Once the video size is known, the player view is set to full width and wrapped
            // height. If it has no layout params yet, nothing is changed.
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                if (mVideoView != null) {
                    val layoutParams = mVideoView!!.layoutParams
                    if (layoutParams != null) {

                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                        mVideoView!!.layoutParams = layoutParams
                    }
                }
            }
        }))
        mController = TikTokController(this)
        // Puts the controller's max and position into the current holder's seek bar; the seek
        // listener in playing sends values back in the same units.
        mController!!.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(max: Int, position: Int) {
                Log.e("APPTAG","onTimeProgress-max:$max-position:$position")
                mCurrentViewHolder?.seekbar?.max = max
                mCurrentViewHolder?.seekbar?.progress = position
            }
        }


        // Turns player states into the current page's overlay: the play icon, the loading spinner,
        // the restart flag of huatiDetailVideoView, and whether the controller's progress updates
        // run.
        mVideoView!!.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            /**
             * 播放状态，主要是指播放器的各种状态
             *
             * @param playState  播放状态
             * -1 播放出错
             * 0 播放未开始
             * 1 播放准备中
             * 2 播放准备就绪
             * 3 正在播放
             * 4 暂停播放
             * 5 播放完成
             * 6 正在缓冲
             * 7 缓冲完毕
             * 8 开始播放中止
             */
            override fun onPlayStateChanged(playState: Int) {
                // Every state change clears resetPosition, so a tap toggles playback instead of
                // rebuilding it. Only the terminal states below set it back to true.
                resetPosition = false
                Log.e("APPTAG",""+playState)
                when (playState) {
                    // Error, idle, completed and aborted starts show the play icon and set
                    // resetPosition, so the next tap calls playing again with a new URL lookup.
                    VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_START_ABORT -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(true)
                        mCurrentViewHolder?.iv_play?.visibility = View.VISIBLE
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mController?.stopProgress()
                        resetPosition = true
                    }
                    VideoView.STATE_PREPARING, VideoView.STATE_PREPARED -> {
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                    }
                    // While buffering, the spinner is shown and progress updates stop; the
                    // buffered and playing states hide it and start them again.
                    VideoView.STATE_BUFFERING ->{
                        mCurrentViewHolder?.progressBar?.visibility = View.VISIBLE
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.stopProgress()
                    }
                    VideoView.STATE_BUFFERED -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    VideoView.STATE_PLAYING -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    // Pausing shows the play icon but leaves resetPosition false, so a tap resumes
                    // through togglePlay.
                    VideoView.STATE_PAUSED -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mCurrentViewHolder?.iv_play?.visibility = View.VISIBLE
                        mController?.stopProgress()
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
        // The controller is attached once; each page's control view is added to it later in
        // playing.
        mVideoView!!.setVideoController(mController)
    }

    /**
     * Subscribes to both event buses, reads the launch extras, then builds the list and the share
     * window. The like presenter must exist before the first play, because updateNumber reads its
     * data.
     */
    private fun initData(savedInstanceState: Bundle?) {
        // The check keeps a second call from registering twice with EventBus; onDestroy
        // unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Observed with this activity as lifecycle owner. Results of followMediaNumber come back
        // through here as well as events posted by other screens.
        LiveEventBus
            .get(
                "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
                SpiderKit.SpiderMediaNumberAttention::class.java
            )
            .observe(this, this)
        // Extras read: "tieZiBean", "fromType" (default quanzi), "topicId" (default 0), "authorId"
        // and "isShowMore" (default true).
        mFirstTieZiBean = intent.getParcelableExtra("tieZiBean")
        mFromType = intent.getIntExtra("fromType", FROM_TYPE_QUANZI_DONGTAI)
        mTopicId = intent.getLongExtra("topicId", 0L)
        mAuthorId = intent.getStringExtra("authorId")
        isShowMore = intent.getBooleanExtra("isShowMore", true)
        newsLikePresenter = NewsLikePresenter(this,this)
        initVideoList()
        initShare()
    }

    /**
     * SharePopGridWindow reports grid taps to onItemClick, which shares the current articleItem.
     */
    protected fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = SharePopGridWindow(this)
        sharePopGridWindow!!.setShareGirdListener(this)
        shareGridDataUtil?.initBaseShareGridData(this)
        sharePopGridWindow!!.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    /**
     * Attaches the adapter, makes the pager vertical and seeds the list with the post from the
     * intent. With no such post the list stays empty, and the first list requests are skipped too.
     */
    private fun initVideoList(){
        mPreloadManager = PreloadManager.getInstance(this@DongTaiDetailVideoActivity)
        mAdapterDongTaiDetail = DongTaiDetailVideoViewPagerAdapter(this,mVideoTieZiList)
        findViewById<ViewPager2>(R.id.viewPager2).adapter = mAdapterDongTaiDetail
        findViewById<ViewPager2>(R.id.viewPager2).orientation = ViewPager2.ORIENTATION_VERTICAL
        // The first item's video URL is preloaded at index 0 before any page is selected.
        if(mFirstTieZiBean!=null) {
            mVideoTieZiList.clear()
            mVideoTieZiList.add(mFirstTieZiBean!!)
            mAdapterDongTaiDetail?.notifyItemChanged(0)
            addPreloadTask(0,mVideoTieZiList[0])
        }
        // Posted so that the two first list requests start after the pager has been laid out.
        findViewById<ViewPager2>(R.id.viewPager2).post{
            initOnRefreshLoadMore()
        }
    }

    /**
     * The page callback drives all playback; the per-page buttons are wired later in playing.
     */
    private fun initListener(){
        iv_back?.setOnClickListener(this)
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * Handles the back button and the buttons of the current page. The author and follow actions
     * read mCurrentTieZiBean, and every branch but back needs playing to have set the listeners
     * first.
     */
    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        val id = v.id
        if (id == R.id.iv_back) {
            this.onBackPressed()
        } else if (id == R.id.iv_head) {
            if(mCurrentTieZiBean?.selfMediaInfoMeta!=null) {
                val intent = Intent()
                intent.setClass(this, UserHomeActivityV2::class.java)
                intent.putExtra("selfMediaInfoMeta", mCurrentTieZiBean?.selfMediaInfoMeta!! as Parcelable)
                startActivity(intent)
            }
        } else if (id == R.id.iv_guanzu) { //关注
            // Toggles follow: it requests the opposite of the current isHasAttention. The follow
            // button is only visible in the not-followed state, so in practice this is a follow
            // request.
            if(mCurrentTieZiBean?.selfMediaInfoMeta!=null){
                val selfMediaInfoMeta = mCurrentTieZiBean?.selfMediaInfoMeta
                val isFollow = !selfMediaInfoMeta!!.isHasAttention
                followMediaNumber(selfMediaInfoMeta.userId, isFollow)
            }
        } else if (id == R.id.iv_share || id == R.id.tv_shareCount) {
            sharePopGridWindow?.show(this)
        } else if (id == R.id.tv_say) {
            showCommentInput()
        } else if (id == R.id.iv_comment || id == R.id.tv_commentCount) {
            showCommentDialog()
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Share grid tap. Nothing is shared until updateNumber has built articleItem for the current
     * post; an empty CatalogItem goes with it.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (articleItem != null) {
            ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                position,
                articleItem,
                CatalogItem(),
                this
            )
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }

    /**
     * Opens the comment input for the current articleItem under type 13, anchored to the base
     * activity's root view.
     */
    private fun showCommentInput() {
        if (commentDialogFram == null) {
            commentDialogFram = CommentPopupWindow(this)
        }
        commentDialogFram?.articleItem = articleItem
        commentDialogFram?.type = mCommentType
        commentDialogFram?.show(mRootView)
    }

    /**
     * A new comment fragment is made each time, holding the current articleItem under "data";
     * nothing opens until updateNumber has built it.
     */
    private fun showCommentDialog() {
        if (articleItem != null) {
            val fragment: DongTaiDetailVideoCommentFragment
            try {
                val bun = Bundle()
                bun.putParcelable("data", articleItem)
                fragment = DongTaiDetailVideoCommentFragment()
                fragment.setTopOffset(100)
                fragment.setArguments(bun)
                fragment.show(supportFragmentManager, "HuaTiDetailVideoActivity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The single player follows the activity lifecycle: it pauses in onPause and resumes in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.resume()
    }

    /**
     * Releases the player and undoes the registrations made in initListener and initData: the page
     * callback, the LiveEventBus observer and EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoView?.release()
        findViewById<ViewPager2>(R.id.viewPager2).unregisterOnPageChangeCallback(onPageChangeCallback)
        LiveEventBus
            .get(
                "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
                SpiderKit.SpiderMediaNumberAttention::class.java
            )
            .removeObserver(this)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Tracks the page that was current when a drag began and the drag direction, starts playback
     * on a newly selected page, and on settling resumes preloading and may fetch more posts.
     */
    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        /**
         * 是否反向滚动
         */
        private var mIsReverseScroll = false
        // Page index taken at the start of each drag. It starts at -1, so the first selection,
        // page 0, always plays.
        private var mCurItem = -1
        // A drag that settles back on the page it started from does not restart playback.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == mCurItem) {
                return
            }
            startPlay(position)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            Log.i(
                "APPTAG",
                "OnPageChangeCallback->onPageScrolled->position:$position--positionOffset:$positionOffset--positionOffsetPixels:$positionOffsetPixels"
            )

            if (position == mCurItem) {
                return
            }
            // Reverse means moving toward a lower index. For example, dragging from page 3 reports
            // position 2, which sets the flag.
            mIsReverseScroll = position < mCurItem
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            Log.i(
                "APPTAG",
                "OnPageChangeCallback->onPageScrollStateChanged->state:$state--mIsReverseScroll:$mIsReverseScroll"
            )
            // Save the page current when the finger goes down; onPageScrolled compares against it
            // to tell the direction.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                mCurItem = findViewById<ViewPager2>(R.id.viewPager2).currentItem
            }
            // When scrolling stops, preloading resumes around mCurPos. At any other state it is
            // paused, so a quick fling does not start preloads for pages it passes.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                //在滑动视频预播放过程中快速滑动会停止执行预加载处理
                if (mPreloadManager != null) {
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                }
                // After a backward scroll onLoadMore runs, which fetches only at index 0;
                // otherwise onRefresh runs, which fetches only at the last index. In the middle of
                // the list both do nothing.
                if (isShowMore){
                    if (mIsReverseScroll) {
                        Log.i(
                            "APPTAG",
                            "OnPageChangeCallback->onPageScrollStateChanged->onLoadMore"
                        )
                        onLoadMore()
                    } else {
                        Log.i(
                            "APPTAG",
                            "OnPageChangeCallback->onPageScrollStateChanged->onRefresh"
                        )
                        onRefresh()
                    }
                }
            } else {
                if (mPreloadManager != null) {
                    mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        }
    }

    /**
     * Clears the old page's seek bar, then looks through the pager's children for its internal
     * RecyclerView and plays the item at position using that view's holder.
     */
    private fun startPlay(position: Int) {
        mCurrentViewHolder?.seekbar?.max = 0
        mCurrentViewHolder?.seekbar?.progress = 0

        // The auto-play setting is read at each selection, so a change made elsewhere takes effect
        // on the next page.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false)
        val childCount = findViewById<ViewPager2>(R.id.viewPager2).childCount
        var i = 0
        while (i < childCount) {
            val view = findViewById<ViewPager2>(R.id.viewPager2).getChildAt(i)
            if (view is RecyclerView) {
                // If the holder for position is not bound yet, the loop ends and nothing plays for
                // this selection.
                val viewHolder:DongTaiDetailVideoViewPagerAdapter.ViewHolder = view.findViewHolderForAdapterPosition(position) as? DongTaiDetailVideoViewPagerAdapter.ViewHolder ?: break
                val item:TieZiBean = mVideoTieZiList[position]
                playing(position,viewHolder,item,true)
                break
            }
            i++
        }
    }

    /**
     * Moves the shared player to viewHolder and plays item. isInit is true for a page selection
     * and false for a tap on the restart control, which always starts playback when the URL
     * resolves and also shows the transcoding toasts.
     */
    private fun playing(position: Int,viewHolder:DongTaiDetailVideoViewPagerAdapter.ViewHolder,item:TieZiBean,isInit:Boolean) {
        resetPosition = true
        // Number of this request; the URL callback below compares it with the field before
        // attaching the player.
        val playSeq = ++mPlaySeq
        // mCurPos follows the selected page even when its post is still transcoding or failed,
        // so the load-more and refresh checks see the page the user is on.
        mCurPos = position
        // The player is released and taken out of its old page's container before this page's
        // container is cleared and the player added here.
        mVideoView?.release()
        removeViewFormParent(mVideoView)
        mCurrentViewHolder = viewHolder
        mCurrentTieZiBean = item
        refreshCurrentArticleInfo(item,viewHolder)
        mCurrentViewHolder?.iv_head?.setOnClickListener(this)
        mCurrentViewHolder?.iv_guanzu?.setOnClickListener(this)
        mCurrentViewHolder?.tv_say?.setOnClickListener(this)
        mCurrentViewHolder?.iv_comment?.setOnClickListener(this)
        mCurrentViewHolder?.tv_commentCount?.setOnClickListener(this)
        viewHolder.iv_share?.setOnClickListener(this)
        viewHolder.tv_shareCount?.setOnClickListener(this)
        viewHolder.videoContainer.removeAllViews()


        // Seeks only on a drag the user made. progress resets to -1 when a touch starts and
        // records only user changes, so a tap with no drag, or a drag to 0, does not seek.
        viewHolder.seekbar?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            var progress = -1
            override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                if (fromUser) {
                    progress = p
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (progress > 0) {
                    mVideoView?.seekTo(progress.toLong())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        // The page starts in the stopped look, with the play icon shown and the restart flag set,
        // until the player reports a state.
        viewHolder.huatiDetailVideoView.setReStartPlay(true)
        viewHolder.iv_play.setVisibility(View.VISIBLE)
        mCurrentViewHolder?.progressBar?.setVisibility(View.GONE)
        // While resetPosition is true (no state seen yet, or a terminal state), a tap runs playing
        // again with isInit false. Otherwise it toggles through the control wrapper, or rebuilds
        // when there is no wrapper.
        viewHolder.huatiDetailVideoView.setOnReStartPlayListener {
            if(resetPosition) {
                playing(position,viewHolder,item,false)
            }else {
                if (mCurrentViewHolder?.huatiDetailVideoView?.getControlWrapper() != null) {
                    mCurrentViewHolder?.huatiDetailVideoView?.getControlWrapper()!!.togglePlay()
                }else{
                    playing(position,viewHolder,item,false)
                }
            }
        }
        // Posts with transcodeStatus 2 or 3 get no URL lookup and the player stays off the page.
        // The "transcoding" or "transcoding failed" toast shows when auto-play is on, or when the
        // user tapped.
        if (item.transcodeStatus == 2) {
            if(isAutoPlay){
                toast(this@DongTaiDetailVideoActivity, "转码中，请稍后查看！")
            }else{
                if (!isInit) {
                    toast(this@DongTaiDetailVideoActivity, "转码中，请稍后查看！")
                }
            }
        } else if (item.transcodeStatus == 3) {
            if(isAutoPlay){
                toast(this@DongTaiDetailVideoActivity, "转码失败！")
            }else{
                if (!isInit) {
                    toast(this@DongTaiDetailVideoActivity, "转码失败！")
                }
            }
        } else {
            // Every other status resolves the playable URL asynchronously; the result is used only
            // if this call is still the latest.
            TikTokUtils.optVideoInfo(this@DongTaiDetailVideoActivity,item,object : UrlCallBack {
                override fun onFinalUrl(url: String?) {
                    // Example: swiping from page 3 to page 4 raises mPlaySeq from 7 to 8. If page
                    // 3's URL arrives afterwards with playSeq 7, it is dropped.
                    if (playSeq == mPlaySeq && !TextUtils.isEmpty(url)) {
                        mVideoView?.setUrl(url!!)
                        if (mPreloadManager != null) {
                            // When the preload manager returns a different URL for this one, that
                            // URL replaces it as the player's source.
                            val url1 = mPreloadManager?.getPlayUrl(url!!)
                            if (url1 != null && url != url1) {
                                mVideoView?.setUrl(url1)
                            }
                        }
                        //把视频控制View添加到播放器中
                        mController?.addControlComponent(viewHolder.huatiDetailVideoView, true)
                        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
                        mVideoView?.let { viewHolder.videoContainer.addView(it) }
                        // On a selection with auto-play off, the player is attached but not
                        // started; a tap then starts it through the restart listener.
                        if (isAutoPlay || !isInit) {
                            mVideoView?.start()
                        }
                    }
                }
            })
        }
    }


    /**
     * Removes v only when its parent is a FrameLayout; with any other parent, or none, v is left
     * where it is.
     */
    fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            (parent as FrameLayout).removeView(v)
        }
    }

    /**
     * Runs after a backward scroll settles. A request goes out only on the first page with no
     * request in flight, using that item's publishDate as searchDate and operationType 2, so the
     * results are put before it.
     */
    fun onLoadMore() {
        if(mVideoTieZiList!=null&&mVideoTieZiList.size>0){
            if ((mCurPos == 0)&&!isLoadingData) {
                getVideoDongTaiList(2,mVideoTieZiList[mCurPos])
            }
        }
    }

    /**
     * Runs after a forward scroll settles. A request goes out only on the last page, for example
     * index 4 of 5, with operationType 1, so the results are appended after it.
     */
    fun onRefresh() {
        val count = mVideoTieZiList.size
        if(mVideoTieZiList!=null&&mVideoTieZiList.size>0){
            if ((mCurPos == count - 1)&&!isLoadingData) {
                getVideoDongTaiList(1,mVideoTieZiList[mCurPos])
            }
        }
    }

    /**
     * Fetches in both directions around the first post at once, with operationType 2 and then 1.
     * Both depend on isShowMore and on a non-empty list.
     */
    fun initOnRefreshLoadMore(){
        //将viewPager当作listView来做，也就是说每次播放到倒数第一个，开始刷新数据，
        if(isShowMore) {
            if (mVideoTieZiList != null && mVideoTieZiList.size > 0) {
                getVideoDongTaiList(2, mVideoTieZiList[0])
                getVideoDongTaiList(1, mVideoTieZiList[0])
            }
        }
    }

    /**
     * Runs on the main thread. It reloads the current post after a login, or after a logout event,
     * so follow and like states match the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(event: LoginEvent) {
        if (isFinishing) {
            return
        }
        if (UserInfo.isLogin(this) || event.type == LoginEvent.LoginOut) {
            getDongTaiDetail(mCurrentTieZiBean,mCurrentViewHolder)
        }
    }

    /**
     * First fills the counts from the local bean and checks follow status. Then it loads the
     * server copy and applies it only if it is still the current post and the activity is not
     * finishing.
     */
    fun getDongTaiDetail(tieZiBean:TieZiBean?,viewHolder:DongTaiDetailVideoViewPagerAdapter.ViewHolder?){
        if(tieZiBean==null)return
        if (tieZiBean.selfMediaInfoMeta!=null)getAttentionStatus(tieZiBean.selfMediaInfoMeta.userId)
        updateNumber(tieZiBean,viewHolder)
        if(tieZiBean!=null){
            val cmsTokenInfo: UserInfo = UserInfo.getUserInfo(this)
            SpiderCmsApi.getSpiderCmsApi(this).getDongtaiDetail(
                tieZiBean!!.id,
                    cmsTokenInfo.userid, this.getString(R.string.tenantid)
            ).enqueue(object : Callback<BaseDataBean<TieZiBean>> {
                override fun onResponse(
                    call: Call<BaseDataBean<TieZiBean>>,
                    response: Response<BaseDataBean<TieZiBean>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    val baseStringBean: BaseDataBean<TieZiBean>? = response.body()
                    if (null != baseStringBean && baseStringBean.isSuccess) {
                        // Checked against the post current when the response arrives, not when the
                        // request was sent, so a page changed in between drops the result.
                        val item:TieZiBean? = mCurrentTieZiBean
                        if(item==null)return
                        val result = baseStringBean.data
                        if (result != null) {
                            if (result.id.equals(item.id)) {
                                // The server copy takes the locally known follow flag, so a follow
                                // change made during the request is not undone.
                                if(result.selfMediaInfoMeta!=null)result.selfMediaInfoMeta.isHasAttention = item.selfMediaInfoMeta?.isHasAttention==true
                                updateNumber(result,viewHolder)
                            }
                        }


                    }
                }

                override fun onFailure(call: Call<BaseDataBean<TieZiBean>>, t: Throwable) {
                }
            })
        }
    }

    /**
     * Sets tieZiBean as current, builds a fresh articleItem from it for sharing, comments and
     * likes, fills the like, comment and share labels of viewHolder, and swaps it into the list.
     */
    fun updateNumber(tieZiBean:TieZiBean?,viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder?){
        if(tieZiBean==null)return
        if(viewHolder==null)return
        mCurrentTieZiBean = tieZiBean
        articleItem= ArticleItem()
        articleItem?.id = tieZiBean.id
        articleItem?.title = tieZiBean.title
        articleItem?.isSupport = 1
        articleItem?.supportCount = tieZiBean.praiseCount
        articleItem?.commentCount = tieZiBean.commentCount

        // The title falls back to the post content when it is empty; this overwrites the title set
        // a few lines above.
        articleItem?.title = if (!TextUtils.isEmpty(tieZiBean.title)) tieZiBean.title else tieZiBean.content
        articleItem?.logo = tieZiBean.logo

        articleItem?.url = tieZiBean.shareUrl

        if (newsLikePresenter != null) {
            NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke,
                viewHolder.iv_like,
                viewHolder.tv_likeCount,
                articleItem,
                this,
                mDianZanType)


            LikeRefreshUtils.getLikeStatus(this, tieZiBean.id, newsLikePresenter!!,
                mDianZanType, null, viewHolder.iv_like)
        }

        // A count of 0 or less shows the placeholder label instead of a number; positive counts go
        // through StringUtils.toFormat.
        viewHolder.tv_likeCount?.setText(if (tieZiBean.praiseCount > 0) StringUtils.toFormat(tieZiBean.praiseCount) else "点赞")
        viewHolder.tv_likeCount?.visibility = View.VISIBLE

        viewHolder.tv_commentCount?.setText(if (tieZiBean.commentCount > 0) StringUtils.toFormat(tieZiBean.commentCount) else "评论")
        viewHolder.tv_commentCount?.visibility = View.VISIBLE

        viewHolder.tv_shareCount?.setText("分享")
        viewHolder.tv_shareCount?.visibility =  View.VISIBLE
        // Every list entry equal to tieZiBean is replaced by this instance, so later indexOf calls
        // on mCurrentTieZiBean find it.
        for ((i, value) in mVideoTieZiList.withIndex()) {
            if (value == tieZiBean) {
                mVideoTieZiList[i] = tieZiBean
            }
        }
    }

    /**
     * Called from playing for the newly current post: it reloads details and records one read.
     */
    fun refreshCurrentArticleInfo(tieZiBean:TieZiBean?,viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder?) {
        if(tieZiBean==null)return
        if(viewHolder==null)return
        getDongTaiDetail(tieZiBean,viewHolder)
        addRead(tieZiBean.id.toString())
    }

    /**
     * Records a read for the post id with read type 6; both success and failure are only logged.
     */
    private fun addRead(id: String) {
        val readStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver?> {
            override fun success(data: BaseMessageReciver?) {
                android.util.Log.d(TAG, "readStatusInvoker--success  article_id:$id")
            }

            override fun fault(data: Any?) {
                android.util.Log.d(TAG, "readStatusInvoker--fault  article_id:$id")
            }
        })
        readStatusInvoker.readStatistics(id, 1,mReadType)
    }


    /**
     * Does nothing for an empty id. When logged out it shows the follow button. When logged in it
     * asks for the status and passes it through onChanged, treating a failed query as not
     * followed.
     */
    fun getAttentionStatus(authorId: String?) {
        if (TextUtils.isEmpty(authorId)) {
            return
        }
        if (UserInfo.isLogin(this)) {
            SpiderKit.getAttentionStatus(this, authorId, object : IAttentionCall {
                override fun onAttentionResult(isWhether: Boolean) {
                    if (isFinishing) {
                        return
                    }
                    if (isWhether) {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 1, true))
                    } else {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 0, true))
                    }
                }

                override fun onAttentionFail() {
                    if (isFinishing) {
                        return
                    }
                    onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 0, true))
                }
            })
        } else {
            mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
        }
    }

    /**
     * Follow checks, in order: logged in, or the login flow opens; non-empty author id; not the
     * user's own id; a CMS access token present. Only then does SpiderKit.attention run.
     */
    fun followMediaNumber(authorId: String?, isFollow: Boolean) {
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            if (TextUtils.isEmpty(authorId)) {
                ToastUtil.showToast(this, getString(R.string.sub_fail), R.drawable.attention_failed)
                return
            }
            if (authorId == userInfo.spider_userid) {
                ToastUtil.show(this, "不支持用户自己关注自己")
                return
            }
            if (UserInfo.getUserInfo(this)
                    .cmsAccessToken != null
            ) {
                SpiderKit.attention(this, authorId, object : IAttentionCall {
                    override fun onAttentionResult(isWhether: Boolean) {
                        // The result is posted on the shared channel and not applied here
                        // directly; this activity's observer, onChanged, updates the button like
                        // it would for a change made elsewhere.
                        LiveEventBus
                            .get(
                                "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
                                SpiderKit.SpiderMediaNumberAttention::class.java
                            )
                            .post(SpiderKit.SpiderMediaNumberAttention(authorId!!, if (isWhether) 1 else 0, true))
                    }

                    override fun onAttentionFail() {
                        ToastUtil.showToast(this@DongTaiDetailVideoActivity, getString(R.string.sub_fail), R.drawable.attention_failed)
                    }
                })
            } else {
                toast(this, getString(R.string.cmstokenisempty))
            }
        } else {
            LoginUtils.invokeLogin(this)
        }
    }

    /**
     * Applies a follow state only when the event's id equals the current post's author userId;
     * events for other authors are ignored. The button is hidden when followed or when the author
     * is the logged-in user.
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        if (isFinishing) {
            return
        }
        if(mCurrentTieZiBean?.selfMediaInfoMeta!=null){
            val selfMediaInfo = mCurrentTieZiBean?.selfMediaInfoMeta
            if (mediaNumberAttention != null) {
                if (!TextUtils.isEmpty(mediaNumberAttention.id) && mediaNumberAttention.id == selfMediaInfo?.userId) {
                    selfMediaInfo!!.isHasAttention = mediaNumberAttention.attention == 1
                    if (selfMediaInfo!!.isHasAttention) {
                        mCurrentViewHolder?.iv_guanzu?.visibility = View.GONE
                    } else if (!TextUtils.isEmpty(mediaNumberAttention.id) && mediaNumberAttention.id == UserInfo.getUserInfo(this).spider_userid) {
                        mCurrentViewHolder?.iv_guanzu?.visibility = View.GONE
                    } else {
                        mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Works from the current label: "", "0" or the placeholder count as 0. On success it adds or
     * removes one like based on the icon's selected state, clamps at 0, updates articleItem and
     * the post, then posts articleItem on EventBus.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if(articleItem==null)return
        try {
            val likeCount = mCurrentViewHolder?.tv_likeCount?.getText().toString()
            var count:Long = 0
            // A label that toLong cannot parse throws, and the catch below leaves the icon and
            // counts as they were.
            if (likeCount == "" || likeCount == "0" || likeCount == "点赞") {
                count = 0
            } else {
                count = likeCount.toLong()
            }
            // Unselected means not yet liked. Example: label "12" with a successful response
            // becomes 13, with the icon selected and isSupport 1.
            if (mCurrentViewHolder?.iv_like != null&&!mCurrentViewHolder?.iv_like!!.isSelected) { // 未点赞
                if (data == null || !data.state) {
                    toast(this, getString(R.string.dianzan_fail))
                    updateLikesFault(null)
                    return
                }
                count += 1
                mCurrentViewHolder?.iv_like?.setSelected(true)
                mCurrentViewHolder?.tv_likeCount
                    ?.setText(if (count > 0) count.toString() else "点赞")
                mCurrentViewHolder?.tv_likeCount?.visibility = View.VISIBLE
                toast(this, getString(R.string.dianzan_true))
                articleItem?.isSupport = 1
            } else {
                if (data == null || !data.state) {
                    toast(this, getString(R.string.cancel_dianzan_fase))
                    updateLikesFault(null)
                    return
                }
                // Unlike: label "1" becomes 0, which shows the placeholder label, and isSupport
                // becomes 0.
                count -= 1
                mCurrentViewHolder?.iv_like?.setSelected(false)
                count = if (count <= 0) 0 else count
                mCurrentViewHolder?.tv_likeCount?.visibility = View.VISIBLE
                mCurrentViewHolder?.tv_likeCount
                    ?.setText(if (count > 0) count.toString() else "点赞")
                toast(this, getString(R.string.dianzan_fase))
                articleItem?.isSupport = 0
            }
            // The new count is stored on both articleItem and the current post, so a later
            // updateNumber for the same bean shows it.
            articleItem?.supportCount = count
            mCurrentTieZiBean?.praiseCount = count
            newsLikePresenter?.setIsSupport(articleItem!!.isSupport)
            EventBus.getDefault().post(articleItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取视频动态列表
     */
    fun getVideoDongTaiList(operationType:Int = 2,lastTiziBean:TieZiBean?) {
        // Marks a request in flight at once so the scroll checks skip further requests until this
        // one answers.
        isLoadingData = true
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userId", UserInfo.getUserInfo(this)!!.userid)
            jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            // searchDate is the anchor post's publishDate, or an empty string when there is no
            // anchor or date.
            jsonObject.put("searchDate",lastTiziBean?.publishDate?:"")
            jsonObject.put("operationType",operationType)
            jsonObject.put("pageNumber",mPageIndex)
            jsonObject.put("pageSize",PAGE_SIZE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Topic types add topicId; the author and works types add authorId; the huozan type also
        // adds praiseFlag 1. The other codes send only the base fields.
        when(mFromType){
            FROM_TYPE_HUATI_DONGTAI,FROM_TYPE_HUATI_HAOYOU_DONGTAI->{
                jsonObject.put("topicId", mTopicId)
            }
            FROM_TYPE_ANTHOR_DONGTAI->{
                jsonObject.put("authorId", mAuthorId?:"")
            }
            FROM_TYPE_ANTHOR_HUOZAN_DONGTAI->{
                jsonObject.put("authorId", mAuthorId?:"")
                jsonObject.put("praiseFlag", 1)
            }
            FROM_TYPE_MY_ZUOPIN_DONGTAI->{
                jsonObject.put("authorId", mAuthorId?:"")
            }
        }
        // The JSON object is sent as an application/json body along with the tenant id string
        // resource.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        SpiderCmsApi.getSpiderCmsApi(this).getVideoDongTaiList(
            requestBody,this.getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataListBean<TieZiBean>> {
            override fun onResponse(
                call: Call<BaseDataListBean<TieZiBean>>,
                response: Response<BaseDataListBean<TieZiBean>>
            ) {
                if (isFinishing) {
                    return
                }
                // The flag is cleared only while the activity is not finishing; a response that
                // arrives during finishing returns first.
                isLoadingData = false
                val baseBean: BaseDataListBean<TieZiBean>? = response.body()
                if (null != baseBean && baseBean.isSuccess) {
                    val result:BaseDataListBean.DataDTO<TieZiBean>? = baseBean.data
                    if(result==null)return
                    val pageRecords:List<TieZiBean>? = result.pageRecords
                    if(pageRecords==null)return
                    // Type 1 appends at the end. Example: 5 items plus 3 new ones notify an insert
                    // at 5 with count 3, then mCurPos is looked up again by identity of the
                    // current post.
                    if ( operationType == 1){
                        if(pageRecords.size>0) {
                            mVideoTieZiList.addAll(pageRecords)
                            mAdapterDongTaiDetail?.notifyItemRangeInserted(
                                mVideoTieZiList.size - pageRecords.size,
                                pageRecords.size
                            )

                            // Indexes may have shifted, so all preload tasks are dropped and added
                            // again for every item, and preloading resumes forward from the
                            // current index if it was found.
                            mCurPos = mVideoTieZiList.indexOf(mCurrentTieZiBean)
                            mPreloadManager?.removeAllPreloadTask()
                            for ((i, value) in mVideoTieZiList.withIndex()) {
                                addPreloadTask(index = i,value)
                            }
                            if(mCurPos!=-1) {
                                mPreloadManager?.resumePreload(mCurPos, false)
                            }
                        }
                    }else{
                        // Any other type prepends, which shifts every index. Example: current item
                        // at 0 plus 4 new ones moves mCurPos to 4.
                        if(pageRecords.size>0) {
                            mVideoTieZiList.addAll(0, pageRecords)
                            mAdapterDongTaiDetail?.notifyItemRangeInserted(0, pageRecords.size)
                            mCurPos = mVideoTieZiList.indexOf(mCurrentTieZiBean)
                            mPreloadManager?.removeAllPreloadTask()
                            for ((i, value) in mVideoTieZiList.withIndex()) {
                                addPreloadTask(i,value)
                            }
                            if(mCurPos!=-1) {
                                mPreloadManager?.resumePreload(mCurPos, false)
                            }
                        }
                    }
                }
            }

            // On failure, only the in-flight flag is cleared, so a later settled scroll can try
            // again.
            override fun onFailure(call: Call<BaseDataListBean<TieZiBean>>, t: Throwable) {
                if (isFinishing) {
                    return
                }
                isLoadingData = false
            }
        })
    }

    /**
     * Resolves the item's URL asynchronously and registers it with the preload manager under
     * index; empty URLs are skipped and the logo callback is unused.
     */
    fun addPreloadTask(index: Int,item:TieZiBean){
        TikTokUtils.optVideoInfo(this,item,object :UrlAndLogoCallBack{
            override fun onFinalUrl(url: String?) {
                if (!TextUtils.isEmpty(url)) {
                    mPreloadManager?.addPreloadTask(url!!, index)
                }
            }
            override fun onFinalLogo(img: String?) {

            }

        })
    }

    override fun updateLikesNum(likesNum: Int) {

    }

    override fun updateLikesFault(data: Any?) {

    }

    /**
     * Base-activity settings: no system-window fitting, status bar color 0 and non-default bar
     * text color.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
      return 0
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }
}
