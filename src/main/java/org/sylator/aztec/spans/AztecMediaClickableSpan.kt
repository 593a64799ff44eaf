/*
 * Makes an AztecMediaSpan clickable inside text: a tap calls the wrapped span's onClick first,
 * then reports the clicked view to SensorsData.
 */
package org.sylator.aztec.spans

import android.text.style.ClickableSpan
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AztecMediaClickableSpan : ClickableSpan {
    private val mediaSpan: AztecMediaSpan

    constructor(mediaSpan: AztecMediaSpan) {
        this.mediaSpan = mediaSpan
    }

    override fun onClick(view: View) {
        mediaSpan.onClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
