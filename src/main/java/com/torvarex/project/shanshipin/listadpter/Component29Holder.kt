/*
 * Shows a live-channel component inside a list, built from the item's "element" JSON array: a
 * vertical channel list and a horizontally paging video strip, kept in step so that picking a
 * channel in one moves and marks the other. setViewHolderData parses the data once and builds both
 * adapters. About 100 ms later it walks up the view tree to find navigation fragments tagged on
 * ancestor views, and starts listening to the outer ViewPager. Playback always goes through setUp
 * followed by a delayed startVideo on the MyJzvdStd at selectPos. EventBus events and outer page
 * changes pause or restart it.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.utils.JZMediaIjk
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.qmuiteam.qmui.kotlin.wrapContent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as a ViewPager.OnPageChangeListener so it can be added to the outer pager found in
 * findLayerWrapper; only onPageSelected does work.
 */
class Component29Holder(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {
    var componentItem: ComponentItem? = null
    val liveRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_live)
    val layoutContent: LinearLayout = itemView.findViewById(R.id.layout_content)
    val nameTv: TextView = itemView.findViewById<View>(R.id.text_name) as TextView
    val programListTv: TextView = itemView.findViewById<View>(R.id.text_program_list) as TextView
    /**
     * Copied from componentItem.navigate_id and handed to liveAdapter.setNavigateId.
     */
    var navigateId: Int = 0

    val channelRecyclerView: RecyclerView = itemView.findViewById<View>(R.id.recycler_channel) as RecyclerView
    val channelAdapter: ChannelAdapter = ChannelAdapter(R.layout.item_channel)
    var centerLayoutManager: CenterLayoutManager? = null

    /**
     * One ArticleItem per object in "element"; the same index is used for this list, both adapters
     * and liveAdapter.videoList/videoUrlList throughout the class.
     */
    var mChannels: ArrayList<ArticleItem> = ArrayList()
    val liveAdapter: LiveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
    /**
     * -1 means no channel; setChanelAdaapter sets it to 0 when mChannels is not empty.
     */
    var selectPos = -1
    /**
     * Time of the last page selection that was acted on; selections within 2000 ms of it are
     * ignored.
     */
    var exitTime: Long = 0
    /**
     * Limits the delayed auto-start in setChanelAdaapter to once per 3000 ms.
     */
    var exitTime2: Long = 0
    /**
     * Passed to PopActivity as "hashCode" and compared in programChanged, so a ProgramClick is
     * applied only by the holder that opened the list.
     */
    val haseCode =hashCode()//组件hashcode标识 广播使用

    init {
        EventBus.getDefault().register(this)
        // Detaching (recycled or screen destroyed) leaves the bus and the outer pager; attaching
        // again rejoins both.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@Component29Holder)) {
                    EventBus.getDefault().register(this@Component29Holder)
                    // Skipped on the first attach, because init already registered; it runs only
                    // after a detach, when secondNav may already have been found.
                    secondNav?.viewPager?.addOnPageChangeListener(this@Component29Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@Component29Holder)
                secondNav?.viewPager?.removeOnPageChangeListener(this@Component29Holder)
            }
        })
        programListTv.setOnClickListener{
            // Set before opening, so the OnVideoPause that follows is swallowed rather than
            // pausing playback (see onVideoPause).
            openProgramList = true
            openProgramList()//打开节目单
        }
    }
    /**
     * Read from other_field and only forwarded to PopActivity.
     */
    var before_days = 0
    var next_days = 0

    /**
     * Only the first setViewHolderData call parses data and builds adapters.
     */
    var isFirst = true
    /**
     * Scales each child's height by its distance from the centred slot; recyclerViewCenterX is the
     * left edge a centred child would have. Example: a 1000 px list with 800 px children gives
     * centerX 100. Left at 100 gives scale 1. Left at -300 gives 1 - 400/800*0.1 = 0.95. Left at
     * 500 gives w = (1000-100-500)/800 = 0.5, so 0.95. Anything a full width away or more stays at
     * 0.9.
     */
    fun setRecycler() {
        liveRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childCount = recyclerView.getChildCount()
                // Nothing to scale when the list has no children yet.
                val firstChild: View = recyclerView.getChildAt(0) ?: return
                val firstChildwidth = firstChild.width
                val recyclerViewCenterX = (recyclerView.width - firstChildwidth) / 2
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        var w = 0f
                        val recyclerChild = recyclerView.getChildAt(i)
                        if (recyclerChild.left <= recyclerViewCenterX) {
                            if (recyclerChild.left >= recyclerViewCenterX - recyclerChild.width) {
                                recyclerChild.scaleY = 1 - (recyclerViewCenterX - recyclerChild.left
                                        ) * 1.0f / recyclerChild.width * 0.1f
                            } else {
                                recyclerChild.scaleY = 1 - 1.0f * 0.1f
                            }
                        } else {
                            if (recyclerChild.left <= recyclerView.width - recyclerViewCenterX) {
                                w = (
                                        recyclerView.width - recyclerViewCenterX -
                                                recyclerChild.left
                                        ) * 1.0f / recyclerChild.width
                            }
                            recyclerChild.scaleY = ((0.9f) + (w) * 0.1f)
                        }
                    }
                }
            }
        })
    }


    var liveImgUrl = ""
    /**
     * A rebind does not reparse. It posts OnVideoResume, which this holder's own onVideoResume
     * also receives while registered, and so replays the outer-page logic.
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        if (isFirst) {
            isFirst = false
        } else {
            EventBus.getDefault().post(OnVideoResume())
            return
        }
        this.componentItem = componentItem
        navigateId = componentItem.navigate_id
        try {
            val jb = componentItem.orginDataObject
            val ja = jb.optJSONArray("element")
            var i = 0
            // Entries that are not objects are skipped; a missing "element" leaves mChannels
            // empty.
            while (ja != null && i < ja.length()) {
                val jo = ja.optJSONObject(i)
                if (jo != null) {
                    val aItem = ArticleItem.parse(jo)
                    mChannels.add(aItem)
                }
                i++
            }
            // Hidden by default; shown only when other_field.is_playbill is 1.
            programListTv.visibility = View.GONE
            //添加节目单 数据传递
            val infoBean = jb.optJSONObject("other_field")
            if (infoBean != null) {
                liveImgUrl = infoBean.optString("live_bitmap")
                before_days = infoBean.optInt("before_days")
                next_days = infoBean.optInt("next_days")
                if (infoBean.optInt("is_playbill", 0) == 1) {
                    programListTv.visibility = View.VISIBLE
                } else {
                    programListTv.visibility = View.GONE
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // The channel adapter goes first because it sets selectPos and marks the first channel's
        // isPlayNow before the live adapter receives the list.
        setChanelAdaapter()
        setLiveAdapter()

        // Posted so the lookup runs after the item has been added to its parent; at bind time the
        // parent chain may not exist yet.
        itemView.postDelayed({
            findLayerWrapper()
        }, 100)

    }

    var runFind = false
    fun findLayerWrapper() {
        // Runs at most once per holder.
        if (runFind) return
        runFind = true
        val rootContext = ViewUtils.searchTintContextHostActivity(itemView.context)
        var node: ViewParent? = itemView.parent
        // Climbs from the item's parent up to the host activity's decor view. Later matches
        // overwrite secondNav and thirdNav, so the outermost tagged ancestor wins for them.
        // topLevelNav keeps the first (innermost) match.
        while (node != null && node != rootContext.window.decorView) {
            val view = node as View
            val secondTag = view.getTag(R.id.secondNavTag)
            if (secondTag != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.view
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.containsShanshiping = true
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub
                thirdNavRootView = thirdNav?.view
            }
            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment
            }
            node = view.parent
        }

    }

    private fun setLiveAdapter() {
        // The layout manager snaps one page at a time and reports the settled page through
        // OnViewPagerListener.
        val pageSnapHelper = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager = pageSnapHelper
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.setNavigateId(navigateId)
        liveRecyclerView.adapter = liveAdapter
        setBackGround()
        setRecycler()
        pageSnapHelper.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {

            }

            override fun onPageRelease(isNext: Boolean, position: Int) {

            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                setBackGround()
                // Debounce: with a selection accepted at 0 ms, one at 1500 ms is ignored (only the
                // background reloads), and one at 2100 ms is accepted.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    // Moves the playing flag from the old to the new channel and centres the same
                    // index in the channel list, so both lists agree.
                    mChannels[selectPos].isPlayNow = false
                    mChannels[position].isPlayNow = true
                    channelAdapter.notifyDataSetChanged()
                    selectPos = position
                    centerLayoutManager?.smoothScrollToPosition(
                        channelRecyclerView,
                        RecyclerView.State(),
                        selectPos
                    )
                    (liveAdapter.videoList[selectPos] as MyJzvdStd).setUp(
                        liveAdapter.videoUrlList[selectPos],
                        "",
                        Jzvd.SCREEN_NORMAL,
                        JZMediaIjk::class.java
                    )

                    // startVideo runs 200 ms after setUp, not in the same frame, on the page set up.
                    itemView.postDelayed({
                        (liveAdapter.videoList[position] as MyJzvdStd).startVideo()
                    }, 200)

                    exitTime = System.currentTimeMillis()

                    // After the new video is set up, other players are told to pause and other
                    // audio is stopped.
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)

                    // Only widget value 999933 forwards the selection through xxqhSwitch.
                    if (componentItem != null && componentItem!!.widget == 999933) {
                        xxqhSwitch(position)
                    }


                }
            }
        })
    }

    /**
     * Reads live_bitmap again and asks createNewUrl for a URL sized to screen width minus dimen30
     * by 184 dp. otherLoad then loads it, blurred and capped at 300x300, and the result becomes
     * layoutContent's background. Returning false from either callback leaves Glide's normal
     * handling in place.
     */
    private fun setBackGround() {
        val jb = componentItem?.orginDataObject
        val infoBean = jb?.optJSONObject("other_field")
        if (infoBean != null) {
            liveImgUrl = infoBean.optString("live_bitmap")
        }
        val options = RequestOptions().transform(BlurTransformation(context)).override(300, 300)
        val url = createNewUrl(context, context.resources.displayMetrics.widthPixels - context.resources.getDimension(R.dimen.dimen30).toInt(), dp2px(
                context,
                184
        )!!,
            liveImgUrl)

        otherLoad(context, url, options, null, object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                if (resource != null) {
                    layoutContent.background = resource
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        })
    }

    private fun setChanelAdaapter() {
        // The first channel is preselected and flagged as playing.
        selectPos = if (mChannels.size != 0) 0 else -1
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter

        val layoutParams = channelRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // More than three channels get a fixed 216 dp list that scrolls; three or fewer wrap their
        // content.
        if (mChannels.size > 3) {
            layoutParams.height = dp2px(context, 216)!!
        } else {
            layoutParams.height = wrapContent
        }
        channelRecyclerView.layoutParams = layoutParams

        channelAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectPos == position) return@setOnItemClickListener
            try {
                setBackGround()
                // Scrolls the video strip to the tapped index, then moves the playing flag the
                // same way a page swipe does.
                liveRecyclerView.smoothScrollToPosition(position)
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                if (componentItem != null && componentItem!!.widget == 999933) {
                    xxqhSwitch(position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Auto-starts channel 0. After 500 ms, if selection is still 0 and URLs exist, it calls
        // setUp. 300 ms after that it calls startVideo, unless the player state is 1, 3 or 5.
        if (System.currentTimeMillis() - exitTime2 > 3000) {
            exitTime2 = System.currentTimeMillis()
            itemView.postDelayed({
                if (selectPos == 0 && liveAdapter.videoUrlList.size != 0) {
                    (liveAdapter.videoList[selectPos] as MyJzvdStd).setUp(
                        liveAdapter.videoUrlList[selectPos],
                        "",
                        Jzvd.SCREEN_NORMAL,
                        JZMediaIjk::class.java
                    )
                    itemView.postDelayed({
                        val video = liveAdapter.videoList[0] as MyJzvdStd
                        if (video.state != 1 &&
                            video.state != 3 &&
                            video.state != 5) {
                            video.startVideo()
                        }
                    }, 300)
                }
            }, 500)
        }
    }

    /**
     * 将所选频道的切换数据发送到当前导航
     */
    private fun xxqhSwitch(position: Int) {
        // Reads the tapped entry from the original JSON rather than mChannels. It defaults id and
        // get_list_catalog_id to "0" and show_default_news to "1", then posts them as
        // Cpt23SwitchData on the LiveEventBus channel named by fragmentNavName.
        componentItem?.run {
            val j = orginDataObject.optJSONArray("element").optJSONObject(position)
            if (j != null) {
                val xxqhid = j.optString("id", "0")
                val get_list_catalog_id = j.optString("get_list_catalog_id", "0")
                val show_default_news = j.optString("show_default_news", "1")
                val data = Cpt23SwitchData(xxqhid, show_default_news, get_list_catalog_id)
                LiveEventBus.get(fragmentNavName, Cpt23SwitchData::class.java).post(data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        // Events meant for other holders carry a different hash and are ignored.
        if (haseCode != programClick.getHashCode()) return

        // Overwrites the stored URL, so later restarts through onPageSelected replay the program
        // instead of the original stream.
        liveAdapter.videoUrlList[selectPos] = programClick.url
        (liveAdapter.videoList[selectPos] as MyJzvdStd).setUp(
            programClick.url, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)
        // Captured so the start targets the channel selected now, even if selectPos changes during
        // the delays. Timeline: setUp at 0 ms, pause broadcast and audio stop at 200 ms,
        // startVideo at 400 ms.
        val pos = selectPos
        itemView.postDelayed({
            itemView.postDelayed({
                (liveAdapter.videoList[pos] as MyJzvdStd).startVideo()
            }, 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(context)
        }, 200)
    }

    var openProgramList: Boolean = false //处理打开悬浮窗然后销毁、恢复播放的冲突问题
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // The first OnVideoPause after opening the program list is consumed without pausing.
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (selectPos != -1) {
            // Jzvd.goOnPlayOnPause is called only when the selected player's state is neither 0
            // nor 6.
            if ((liveAdapter.videoList[selectPos] as MyJzvdStd).state != 0 && (liveAdapter.videoList[selectPos] as MyJzvdStd).state != 6) {
                Jzvd.goOnPlayOnPause()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        if (selectPos != -1) {
            // Replays the outer pager's current page through onPageSelected: playback restarts if
            // this component's page is showing, otherwise it pauses.
            secondNav?.viewPager?.currentItem?.let { onPageSelected(it) }
        }
    }

    /**
     * Sends the selected channel's vid, item, day range, displayed name and this holder's hash to
     * PopActivity.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.text.toString())
        intent.putExtra("hashCode",haseCode)
        itemView.context.startActivity(intent)
    }

    /**
     * Set by findLayerWrapper from ancestor view tags; all stay null until it runs.
     */
    var secondNav: SecondNav? = null
    var thirdNav: HammerNavigateSub? = null
    var topLevelNav: HqyNavFragment? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Checks whether topLevelNav's index in secondNav's fragment list equals the selected page.
     * Example: list [A, topLevelNav, B]. Position 1 restarts the selected video after 100 ms.
     * Position 2, or a null topLevelNav, falls through to goOnPlayOnPause.
     */
    override fun onPageSelected(position: Int) {
        secondNav?.apply {
            if (topLevelNav != null) {
                var aimFragmentSelf = contentFragmentAdapter?.run { list?.indexOf(topLevelNav) == position } == true
                if (aimFragmentSelf) {
                    view?.postDelayed({
                        val pos = selectPos
                        // Guards against no selection or a video list shorter than selectPos.
                        if (selectPos >= 0 && liveAdapter.videoList.size > selectPos) {
                            // A player in state 5 is left as it is; any other state is set up
                            // again and started 200 ms later.
                            if ((liveAdapter.videoList[selectPos] as MyJzvdStd).state != 5) {
                                (liveAdapter.videoList[selectPos] as MyJzvdStd).setUp(
                                    liveAdapter.videoUrlList[selectPos],
                                    "",
                                    Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java
                                )
                                itemView.postDelayed({
                                    (liveAdapter.videoList[pos] as MyJzvdStd).startVideo()
                                }, 200)

                                EventBus.getDefault().post(OnVideoPlayerPause())
                                KillMusicUtils.stopAudioPlay(context)
                            }
                        }

                    }, 100)
                    return
                }
            }
            try {
                // Any exception from pausing is printed and otherwise ignored.
                Jzvd.goOnPlayOnPause()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
