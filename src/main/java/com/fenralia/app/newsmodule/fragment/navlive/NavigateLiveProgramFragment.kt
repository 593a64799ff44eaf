/*
 * Shows one channel's program guide for a single day. The day is picked from the fragment
 * arguments or later through updateDate. Each updateDate call clears the list, stops the refresh
 * timer and starts a new VideoLiveProgramListInvoker request. Its callback fills the adapter with
 * the programs whose date matches, selects a live item by default and restarts a timer that
 * redraws the rows. Tapping a replay or live row changes the selection and hands that item to the
 * parent NavigateLiveFragment. The chosen row is remembered per videoId+date key, so returning to
 * a day restores it.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

public class NavigateLiveProgramFragment : BaseFragment() {

    /**
     * Maps each videoId+date key to the chosen row index; -1 means nothing is chosen for that day.
     */
    private val chooseIndexMap: MutableMap<String, Int> = HashMap()

    public var programList: RecyclerView? = null
    public var adapter: NavLiveProgramListAdapter? = null
    private var programListInvoker: VideoLiveProgramListInvoker? = null

    public var currentDate: String? = null

    private var disposeAble: Disposable? = null
    private var noProgram: TextView? = null

    /**
     * Seconds between the redraws that timerUpdateProgramList triggers.
     */
    private val interval:Long = 10 //定时器间隔多少秒刷新进度

    override fun getLayoutResID(): Int = R.layout.navigate_liveprogram

    override fun initView() {
        programList = findViewById(R.id.programList) as RecyclerView?
        noProgram = findViewById(R.id.noProgram) as TextView?
        programList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        adapter = NavLiveProgramListAdapter(activity)
        programList?.adapter = adapter
        // Only REPLAY or LIVE rows can be chosen, and tapping the row that is already chosen does
        // not call the parent again. notifyDataSetChanged still runs for every tap.
        adapter!!.setItemClickListener { index, _, _ ->
            val itemState = ProgramListItem.getItemState(adapter!!.getItem(index))
            val handleReplay = NavigateLiveFragment::handleReplay
            if (itemState == ProgramListItem.GuideItemState.REPLAY || itemState == ProgramListItem.GuideItemState.LIVE
            ) {
                if (index != adapter!!.chooseIndex) {
                    adapter!!.chooseIndex = index
                    // Stores the choice under the current key so that a later updateDate for the
                    // same day can restore it.
                    chooseIndexMap[currentDate!!] = index
                    if (parentFragment is NavigateLiveFragment) {
                        handleReplay(
                            parentFragment as NavigateLiveFragment,
                            adapter!!.getItem(index)
                        )
                    }
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun initOther() {
        super.initOther()
        val videoID = fragmentArguments.getString(VideoID)
        val date = fragmentArguments.getString(Date)
        // With either argument missing or empty, no request is made and only the empty message is
        // shown.
        if (videoID.isNullOrEmpty() || date.isNullOrEmpty()) {
            setNoProgramListVisible(View.VISIBLE)
        } else {
            updateDate(videoID, date)
        }
    }

    @SuppressLint("CheckResult")
    @JvmOverloads
    public fun updateDate(videoId: String, date: String, isChangeChannel: Boolean = false,) {
        // The key is plain concatenation: videoId "a1" and date "d2" give "a1d2".
        currentDate = videoId + date
        programListInvoker?.destory()
        // A channel change drops every remembered choice. A repeat visit with a stored index above
        // -1 restores it. Any other case starts with no choice.
        if (isChangeChannel) {
            adapter!!.chooseIndex = -1
            chooseIndexMap.clear()
            chooseIndexMap.put(currentDate!!, -1)
        } else if (chooseIndexMap.containsKey(currentDate!!) && chooseIndexMap[currentDate!!]!! > -1) {
            adapter!!.chooseIndex =  chooseIndexMap[currentDate!!]!!
        } else {
            chooseIndexMap.put(currentDate!!, -1)
            adapter!!.chooseIndex = -1
        }
        // Clears the old rows and stops the timer before the new request, so stale programs are
        // not shown or refreshed while loading.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        clearTimer()
        programListInvoker = VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {

            // Picks the first LIVE item when nothing is chosen yet. For items [REPLAY, LIVE, LIVE]
            // with chooseIndex -1, index 1 is chosen and scrolled to. Index 2 then only scrolls if
            // it equals the choice. This default is not written into chooseIndexMap.
            var findLive = fun(i: Int, it: ProgramListItem) {//第一次进来 判断是否存在直播节目 并且默认选中加载
                if (adapter!!.chooseIndex == -1) {
                    if (ProgramListItem.getItemState(it) == ProgramListItem.GuideItemState.LIVE) {
                        adapter!!.chooseIndex = i
                        programList?.scrollToPosition(i)
                    }
                } else {
                    if(i==adapter!!.chooseIndex){
                        programList?.scrollToPosition(i)
                    }
                }
            }

            override fun fault(data: Any?) {
                println(data)
                setNoProgramListVisible(View.VISIBLE)
            }

            override fun success(reciver: LiveProgramListReciver) {
                // Only day entries whose date equals the requested date are used. A matching entry
                // with no programs shows the empty message.
                if (reciver.state && reciver.programListItems?.size!! > 0) {
                    for (i in 0..reciver.programListItems.size - 1) {
                        if (date == reciver.programListItems[i].date) {
                            if(reciver.programListItems[i].programList.size==0){
                                setNoProgramListVisible(View.VISIBLE)
                            }else{
                                adapter!!.data.addAll(reciver.programListItems[i].programList)
                                adapter!!.notifyDataSetChanged()
                                adapter!!.data.forEachIndexed(findLive)
                                timerUpdateProgramList()
                                setNoProgramListVisible(View.GONE)
                            }
                        }
                    }
                    // Covers a response that has no entry for the requested date.
                    if (adapter!!.data.isEmpty()) {
                        setNoProgramListVisible(View.VISIBLE)
                    }
                } else {
                    setNoProgramListVisible(View.VISIBLE)

                }
            }
        })
        programListInvoker?.getLiveVideoProgramList(videoId, date)
    }

    private fun setNoProgramListVisible(visible: Int) {
        noProgram?.visibility = visible
    }

    /**
     * Ends the pending request, the rows and the timer together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        programListInvoker?.destory()
        adapter?.data?.clear()
        clearTimer()
    }

    companion object {
        public const val VideoID = "VideoId"
        public const val Date = "Date"
    }

    /**
     * Emits at once and then every interval seconds, and each tick redraws all rows. clearTimer
     * first keeps a single timer running.
     */
    private fun timerUpdateProgramList(){
        clearTimer()
        disposeAble = Observable.interval(0,interval, TimeUnit.SECONDS).compose(RxUtils.schedulersTransformer<Long>()).subscribe {
                adapter?.notifyDataSetChanged()
            }
    }
    /**
     * Disposes only a timer that is still active. The field keeps the old reference afterwards.
     */
    private fun clearTimer(){
        if (disposeAble!=null&&!disposeAble!!.isDisposed){
            disposeAble?.dispose()
        }
    }

}
