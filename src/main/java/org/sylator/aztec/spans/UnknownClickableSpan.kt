/*
 * Wraps an UnknownHtmlSpan as a ClickableSpan, so a tap calls that span's own onClick, then passes
 * the clicked widget to SensorsData click tracking.
 */
package org.sylator.aztec.spans

import android.text.style.ClickableSpan
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class UnknownClickableSpan : ClickableSpan {
    private val unknownHtmlSpan: UnknownHtmlSpan

    constructor(unknownHtmlSpan: UnknownHtmlSpan) {
        this.unknownHtmlSpan = unknownHtmlSpan
    }

    override fun onClick(widget: View) {
        unknownHtmlSpan.onClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
