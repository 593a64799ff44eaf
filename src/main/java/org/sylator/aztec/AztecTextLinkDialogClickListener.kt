/*
 * Closes the dialog for any button, then records the dialog and the chosen button with SensorsData
 * tracking.
 */
package org.sylator.aztec

import android.content.DialogInterface

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal object AztecTextLinkDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
