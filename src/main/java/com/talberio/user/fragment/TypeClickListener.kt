/*
 * Opens a wheel dialog of the statistics_type names, checking the clicked view's Int tag or index
 * 1 when it is untagged, and sends the choice to a TypeSelectedListener wrapping this listener.
 */
package com.talberio.user.fragment

import android.view.View
import com.talberio.user.ColumnWheelDialog
import com.talberio.user.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TypeClickListener(val fragment: StatisticsFragment, private val themeColor: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // A tag that is not an Int throws ClassCastException here.
        val checkedIndex = if (v.tag == null) 1 else v.tag as Int
        ColumnWheelDialog(
            fragment.requireContext(),
            fragment.resources.getStringArray(R.array.statistics_type),
            checkedIndex,
            themeColor,
            TypeSelectedListener(this)
        ).show()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
