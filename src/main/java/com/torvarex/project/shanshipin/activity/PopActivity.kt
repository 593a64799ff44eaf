/*
 * Shows a live channel's program guide. onCreate adds one tappable date label for each day from
 * before_days ago to next_days ahead, then loads today; each tap reloads the list for that date
 * through the invoker. success replaces the rows and tags each program as live, replay or coming.
 * Live rows play the channel item's url and replay rows play the program's playurl. Tapping a
 * playable row posts a ProgramClick with the hashCode extra and closes the activity, and onDestroy
 * releases the invoker.
 */
package com.torvarex.project.shanshipin.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.torvarex.project.shanshipin.bean.ProgramClick
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 直播组件的节目单：前 before_days 天到后 next_days 天，选日期看节目；
 * 点直播中或可回看的节目，把播放地址发回打开它的组件（hashCode）并关闭
 */
class PopActivity : AppCompatActivity(), DataInvokeCallBack<LiveProgramListReciver> {
    private lateinit var programs: LinearLayout
    private var invoker: VideoLiveProgramListInvoker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_program)
        findViewById<TextView>(R.id.pop_channel_name).text = intent.getStringExtra("channelName")
        programs = findViewById(R.id.pop_programs)
        val dates = findViewById<LinearLayout>(R.id.pop_dates)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        invoker = VideoLiveProgramListInvoker(this)
        // Offsets run from -before_days to +next_days, each defaulting to 0; before_days 2 and
        // next_days 1 give -2, -1, 0 and 1, which is four labels.
        for (offset in -intent.getIntExtra("before_days", 0)..intent.getIntExtra("next_days", 0)) {
            val day = Calendar.getInstance()
            day.add(Calendar.DATE, offset)
            val date = format.format(day.time)
            val text = TextView(this)
            // Drops the year and its dash so the label reads MM-dd, while the click still sends
            // the full yyyy-MM-dd date.
            text.text = date.substring(5)
            text.setPadding(16, 16, 16, 16)
            text.setOnClickListener { load(date) }
            dates.addView(text)
        }
        load(format.format(Calendar.getInstance().time))
    }

    private fun load(date: String) {
        invoker?.getLiveVideoProgramList(intent.getStringExtra("vid"), date)
    }

    override fun success(data: LiveProgramListReciver) {
        programs.removeAllViews()
        val channel = intent.getParcelableExtra<ArticleItem>("articleItem")
        for (day in data.programListItems) {
            for (program in day.programList) {
                val state = ProgramListItem.getItemState(program)
                val text = TextView(this)
                // Characters 11 to 15 of the start time are the HH:mm part of a yyyy-MM-dd HH:mm
                // value; a start time shorter than 16 characters throws.
                text.text = program.starttime.substring(11, 16) + "  " + program.name + "  " +
                        when (state) {
                            ProgramListItem.GuideItemState.LIVE -> getString(R.string.pop_program_live)
                            ProgramListItem.GuideItemState.REPLAY -> getString(R.string.pop_program_replay)
                            ProgramListItem.GuideItemState.COMING_SOON -> getString(R.string.pop_program_coming)
                            else -> ""
                        }
                // Only live and replay rows get a url; a live row cannot be tapped if the
                // articleItem extra is missing.
                val url = when (state) {
                    ProgramListItem.GuideItemState.LIVE -> channel?.url
                    ProgramListItem.GuideItemState.REPLAY -> program.playurl
                    else -> null
                }
                if (url != null) {
                    text.setOnClickListener {
                        EventBus.getDefault().post(ProgramClick(url, intent.getIntExtra("hashCode", 0)))
                        finish()
                    }
                }
                programs.addView(text)
            }
        }
    }

    override fun fault(data: Any?) {
    }

    override fun onDestroy() {
        invoker?.destory()
        super.onDestroy()
    }
}
