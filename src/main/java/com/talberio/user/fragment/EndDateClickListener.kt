/*
 * Opens a date picker for the statistics end date on each click and preselects the Calendar stored
 * in the end-date view's tag, or yesterday when the tag is empty; the picked date goes to an
 * EndDateSelectedListener built around this listener, which exposes the fragment.
 */
package com.talberio.user.fragment

import android.view.View
import android.widget.TextView
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Calendar

class EndDateClickListener(val fragment: StatisticsFragment, private val themeColor: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Both bounds are fresh Calendars taken from the current time: this one moves back one day
        // and the next moves back two years, and they are passed to the dialog in that order.
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.DAY_OF_YEAR, -1)
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR, -2)
        // An untagged view preselects the same yesterday instance used as a bound; a tag that is
        // not a Calendar makes the cast throw ClassCastException.
        val date = if (fragment.requireView().findViewById<TextView>(R.id.endDateView).tag == null) minDate else {
            fragment.requireView().findViewById<TextView>(R.id.endDateView).tag as Calendar
        }
        DateTimePickDialog(fragment.requireContext(), themeColor, minDate, maxDate, date).apply {
            setOnDateSelectedListener(
                EndDateSelectedListener(
                    this@EndDateClickListener
                )
            )
            show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
