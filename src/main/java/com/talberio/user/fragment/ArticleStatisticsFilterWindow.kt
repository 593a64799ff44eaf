/*
 * Shows a full-screen popup for choosing filter entries and a start/end date range, then passes
 * the choice to a callback. The constructor inflates the layout and wires the two date views and
 * the reset and confirm buttons. It also starts a background job that pre-checks the adapter rows
 * found in the given list, then swaps the progress bar for the grid. Each date view keeps its
 * chosen Calendar in its tag, and confirm reads those tags back to decide what to report.
 * Dismissing cancels the background job.
 */
package com.talberio.user.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talberio.common.widget.ErrorView
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.talberio.user.adapter.ArticleFilterAdapter
import com.talberio.user.tools.DateTools

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * list holds the entries to show as already checked. start and end seed the two date views only
 * when both are non-null.
 */
class ArticleStatisticsFilterWindow(
    val context: Context,
    private val themeColor: Int,
    private val normalColor: Int,
    private val list: List<FilterItemEntry>,
    private val start: Calendar?,
    private val end: Calendar?
) :
    PopupWindow(context) {
    /**
     * Receives the checked entries and the date range on confirm. It does nothing until
     * setOnCheckedListener replaces it.
     */
    private var listener: (List<FilterItemEntry>, Calendar?, Calendar?) -> Unit = { _, _, _ -> }
    /**
     * Handle to the pre-checking coroutine, kept so dismiss can cancel it.
     */
    private val job: Deferred<Job>
    val mAdapter = ArticleFilterAdapter(context, themeColor, normalColor)

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.window_article_statistics_filter, null)
        isClippingEnabled = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
        isTouchable = true
        val startDateView = contentView.findViewById<TextView>(R.id.startDateView)
        val endDateView = contentView.findViewById<TextView>(R.id.endDateView)
        // The picker opens at the constructor's start value (or yesterday), not at a date picked
        // since. The picked Calendar goes into the tag for confirm to read.
        startDateView.setOnClickListener {
            selectDate(themeColor, start, object : DateTimePickDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int) {
                    val c = getDateCalendar(year, month, day)
                    startDateView.text = dateFormat(c)
                    startDateView.tag = c
                }
            })
        }
        endDateView.setOnClickListener {
            selectDate(themeColor, end, object : DateTimePickDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int) {
                    val c = getDateCalendar(year, month, day)
                    endDateView.text = dateFormat(c)
                    endDateView.tag = c
                }
            })
        }
        // Tapping rootLayout closes the popup without calling the listener.
        contentView.findViewById<View>(R.id.rootLayout).setOnClickListener {
            dismiss()
        }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = contentView.findViewById<ProgressBar>(R.id.filterProgressBar)
        val errorView = contentView.findViewById<ErrorView>(R.id.filterErrorView)
        // Four spans, scrolling vertically.
        recyclerView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = mAdapter
        errorView.setRetryEnabled(false)
        // Marks the entries already in the list as checked, then shows the list on the main thread
        job = GlobalScope.async {
            var i = 0
            while (i < mAdapter.getItemCount()) {
                // Matching depends on FilterItemEntry equality, so a row is checked only if an
                // equal entry is in list.
                if (list.contains(mAdapter.getItem(i))) {
                    mAdapter.setChecked(i)
                }
                ++i
            }
            // This launch is a child of the async job, so cancelling job in dismiss also drops the
            // view switch if it has not run yet.
            launch(Dispatchers.Main) {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
        val resetView = contentView.findViewById<TextView>(R.id.action_reset)
        val confirmView = contentView.findViewById<TextView>(R.id.action_ascertain)
        // Reset unchecks every row and sets both dates to yesterday at the current time of day,
        // while picked dates are at midnight.
        resetView.setOnClickListener {
            mAdapter.cancelCheckedAll()
            startDateView.tag = yesterday
            endDateView.tag = yesterday
            startDateView.text = DateTools.dateFormat(yesterday)
            endDateView.text = DateTools.dateFormat(yesterday)
        }
        confirmView.setOnClickListener {
            val startTag = startDateView.tag
            val endTag = endDateView.tag
            // Both tags null reports no range. Exactly one set shows a toast and keeps the popup
            // open. Both set reports the two Calendars.
            if (startTag == null && endTag == null) {
                listener.invoke(mAdapter.getChecked(), null, null)
                dismiss()
            } else if (startTag != null && endTag == null) {
                Toast.makeText(context, R.string.error_no_end_date_selected, Toast.LENGTH_SHORT).show()
            } else if (startTag == null && endTag != null) {
                Toast.makeText(context, R.string.error_no_start_date_selected, Toast.LENGTH_SHORT).show()
            } else {
                listener.invoke(mAdapter.getChecked(), startTag as Calendar, endTag as Calendar)
                dismiss()
            }
        }
        // Both views default to yesterday unless the caller gave both ends.
        if (start != null && end != null) {
            startDateView.text = DateTools.dateFormat(start)
            startDateView.tag = start
            endDateView.text = DateTools.dateFormat(end)
            endDateView.tag = end
        } else {
            val dateString: CharSequence = DateTools.dateFormat(yesterday)
            startDateView.text = dateString
            startDateView.tag = yesterday
            endDateView.text = dateString
            endDateView.tag = yesterday
        }
    }

    /**
     * Passes yesterday and the date two years back as the dialog's middle Calendar arguments, and
     * c (or yesterday when c is null) as the last.
     */
    fun selectDate(
        themeColor: Int,
        c: Calendar?,
        listener: DateTimePickDialog.OnDateSelectedListener
    ) {
        val now = Calendar.getInstance()
        now.add(Calendar.DAY_OF_YEAR, -1)
        val min = Calendar.getInstance()
        min.add(Calendar.YEAR, -2)
        if (c == null) {
            val dateTimePickDialog =
                DateTimePickDialog(this.context, themeColor, now, min, yesterday)
            dateTimePickDialog.setOnDateSelectedListener(listener)
            dateTimePickDialog.show()
        } else {
            val dateTimePickDialog = DateTimePickDialog(this.context, themeColor, now, min, c)
            dateTimePickDialog.setOnDateSelectedListener(listener)
            dateTimePickDialog.show()
        }
    }

    /**
     * Used only for dates picked in the dialog. The initial and reset text comes from
     * DateTools.dateFormat instead.
     */
    fun dateFormat(c: Calendar): String {
        return SimpleDateFormat("yyyy-MM-dd").format(c.timeInMillis)
    }

    /**
     * Cancels the job first so it stops touching the adapter and views once the popup is gone.
     */
    override fun dismiss() {
        job.cancel()
        super.dismiss()
    }

    fun setOnCheckedListener(listener: (List<FilterItemEntry>, Calendar?, Calendar?) -> Unit) {
        this.listener = listener
    }

    /**
     * month follows Calendar's zero-based numbering, so 0 is January. The time fields are zeroed,
     * giving local midnight of that day.
     */
    fun getDateCalendar(year: Int, month: Int, day: Int): Calendar {
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = day
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c
    }

    /**
     * Computed anew on each read as now minus one day, keeping the current time of day.
     */
    private val yesterday: Calendar
        get() {
            val yesterdayCal = Calendar.getInstance()
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
            return yesterdayCal
        }

}
