/*
 * Shows a dialog with a fixed layout. Its only wired control, the tv_known text view, closes the
 * dialog and then reports the tap to Sensors analytics.
 */
package com.dralania.view

import android.content.Context
import android.widget.TextView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.view.SimpleDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PoliticsProcessDialog(context: Context):
        SimpleDialog(context){
    override fun setDialogStyle(context: Context) {
        setContentView(R.layout.politics_progress_dialog)
        findViewById<TextView>(R.id.tv_known).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
