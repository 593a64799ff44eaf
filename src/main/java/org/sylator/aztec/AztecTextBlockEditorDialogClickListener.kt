/*
 * Dismisses the dialog on any button press, then reports the dialog and pressed button index to
 * SensorsData tracking.
 */
package org.sylator.aztec

import android.content.DialogInterface

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal object AztecTextBlockEditorDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
