package com.fenralia.app.newsmodule.fragment.navlive

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 直播导航页：频道标签（可下拉选择）、日期条、播放区，下方为所选频道和日期的节目单
 */
class NavigateLiveFragment : BaseFragment() {

    private lateinit var channelAdapter: NavLiveChannelTableAdapter
    private lateinit var dropDownAdapter: NavLiveDropDownListAdapter
    private lateinit var dateAdapter: NavLiveProgramDateAdapter
    private var dropDownList: RecyclerView? = null
    private var videoView: VideoView? = null
    private var playTitle: TextView? = null
    private var programFragment: NavigateLiveProgramFragment? = null

    override fun getLayoutResID(): Int = R.layout.navigate_live

    override fun initView() {
        videoView = findViewById(R.id.liveVideo) as VideoView?
        playTitle = findViewById(R.id.livePlayTitle) as TextView?
        dropDownList = findViewById(R.id.channelDropDownList) as RecyclerView?
        val channelTable = findViewById(R.id.channelTable) as RecyclerView
        val dateList = findViewById(R.id.programDateList) as RecyclerView
        channelAdapter = NavLiveChannelTableAdapter(requireContext())
        dropDownAdapter = NavLiveDropDownListAdapter(requireContext())
        dateAdapter = NavLiveProgramDateAdapter(requireContext())
        channelTable.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        channelTable.adapter = channelAdapter
        dropDownList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        dropDownList?.adapter = dropDownAdapter
        dateList.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        dateList.adapter = dateAdapter
        channelAdapter.setItemClickListener { index, _, _ -> selectChannel(index) }
        dropDownAdapter.setItemClickListener { index, _, _ -> selectChannel(index) }
        dateAdapter.setItemClickListener { index, _, _ ->
            dateAdapter.selectedIndex = index
            programFragment?.updateDate(channelAdapter.getItem(channelAdapter.selectedIndex).id.toString(), dateAdapter.getItem(index).date)
        }
        findViewById(R.id.channelDropDown).setOnClickListener {
            dropDownList?.visibility = if (dropDownList?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // 前 5 天、今天、明天
        val day = Calendar.getInstance()
        day.add(Calendar.DATE, -5)
        val weekDays = resources.getStringArray(R.array.live_week_days)
        for (i in 0..6) {
            val title = if (i == 5) getString(R.string.live_today) else weekDays[day.get(Calendar.DAY_OF_WEEK) - 1]
            dateAdapter.data.add(NavDateItem(title, SimpleDateFormat("MM-dd", Locale.CHINA).format(day.time),
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.time)))
            day.add(Calendar.DATE, 1)
        }
        dateAdapter.selectedIndex = 5
    }

    override fun initOther() {
        super.initOther()
        val catalog = arguments?.getParcelable<CatalogItem>("catalog")
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "live/channels?catid=" + catalog?.catid).build()
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                showLoadError()
            }

            override fun onResponse(call: Call, response: Response) {
                val reply = ArticleListData()
                try {
                    reply.parse(response.body()!!.string())
                } catch (e: Exception) {
                    showLoadError()
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    if (!isAdded || reply.articleList.isEmpty()) return@post
                    channelAdapter.data.addAll(reply.articleList)
                    dropDownAdapter.data.addAll(reply.articleList)
                    val args = Bundle()
                    args.putString(NavigateLiveProgramFragment.VideoID, reply.articleList[0].id.toString())
                    args.putString(NavigateLiveProgramFragment.Date, dateAdapter.getItem(dateAdapter.selectedIndex).date)
                    programFragment = NavigateLiveProgramFragment()
                    programFragment!!.arguments = args
                    childFragmentManager.beginTransaction().replace(R.id.programContainer, programFragment!!).commitNow()
                    selectChannel(0)
                }
            }
        })
    }

    /** 选中频道：标签与下拉同步，播放频道直播，节目单换成该频道 */
    private fun selectChannel(index: Int) {
        val changed = index != channelAdapter.selectedIndex
        channelAdapter.selectedIndex = index
        dropDownAdapter.selectedIndex = index
        dropDownList?.visibility = View.GONE
        val channel = channelAdapter.getItem(index)
        play(channel.url, channel.title)
        if (changed) {
            programFragment?.updateDate(channel.id.toString(), dateAdapter.getItem(dateAdapter.selectedIndex).date, true)
        }
    }

    /** 节目单中点选的节目：直播中的播频道直播，已结束的播回看 */
    fun handleReplay(item: ProgramListItem) {
        val channel = channelAdapter.getItem(channelAdapter.selectedIndex)
        if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.LIVE) {
            play(channel.url, channel.title + " " + item.name)
        } else {
            play(item.playurl, channel.title + " " + item.name)
        }
    }

    private fun play(url: String?, title: String?) {
        playTitle?.text = title
        videoView?.setVideoPath(url)
        videoView?.start()
    }

    private fun showLoadError() {
        Handler(Looper.getMainLooper()).post {
            if (isAdded) Toast.makeText(requireContext(), "频道列表加载失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        videoView?.stopPlayback()
        super.onDestroyView()
    }
}
