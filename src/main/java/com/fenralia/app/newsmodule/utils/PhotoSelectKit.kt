/*
 * Builds, but does not show, a bottom sheet for choosing how to pick a photo; the caller must call
 * show() on the returned dialog. Gallery and camera results come back to the activity's
 * onActivityResult under the request codes given here.
 */
package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.view.LayoutInflater
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.CameraToolsKt
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector

/**
 * 选图方式：相册（结果请求码 1）或拍照（请求码 123023）
 */
object PhotoSelectKit {

    @JvmStatic
    fun optBottomSheet(activity: Activity, mimeType: Int): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.photo_select_sheet, null)
        view.findViewById<android.view.View>(R.id.photo_gallery).setOnClickListener {
            // Each button dismisses the sheet first, so it is closed before the picker or camera
            // screen opens.
            dialog.dismiss()
            // mimeType is passed unchanged to PictureSelector.openGallery to choose which media
            // the gallery shows.
            PictureSelector.create(activity).openGallery(mimeType).forResult(1)
        }
        view.findViewById<android.view.View>(R.id.photo_camera).setOnClickListener {
            dialog.dismiss()
            CameraToolsKt.openCamera(activity, 123023)
        }
        view.findViewById<android.view.View>(R.id.photo_cancel).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        return dialog
    }
}
