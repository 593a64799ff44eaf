/*
 * Builds full-screen, focusable popup windows centered over the activity's decor view. A popup can
 * optionally dim the activity window while it shows and restore it on dismiss. input and chose
 * inflate their layouts and build the popup through buildPopupWindow. Their buttons dismiss the
 * popup first, then call back. alpha is the shared helper that does the dimming and restoring.
 */
package com.tencent.qcloud.ugckit.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.qcloud.ugckit.R

object PopUtil {
    /**
     * An alpha of 1 means no dimming. Any other value sets the activity window to that alpha after
     * showing. The dismiss() override then resets it to 1 before calling onDismissListener.
     */
    private fun buildPopupWindow(context: Context, view: View, alpha: Float = 1.0f
        , onDismissListener: PopupWindow.OnDismissListener? = null
    ): PopupWindow {
        // The restore lives in this dismiss() override, so every close that goes through dismiss()
        // undoes the dimming.
        val popupWindow: PopupWindow = object : PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            override fun dismiss() {
                super.dismiss()
                if (alpha != 1f) alpha(context, 1f)
                onDismissListener?.onDismiss()
            }
        }
        // 显示PopupWindow
        popupWindow.showAtLocation(if (context is Activity) context.window.decorView else view, Gravity.CENTER, 0, 0)
        if (alpha != 1f) alpha(context, alpha)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        return popupWindow
    }

    /**
     * Acts only when the context is an Activity; any other context is a no-op. FLAG_DIM_BEHIND is
     * added on every call, including the restore to 1, and is never cleared here.
     */
    fun alpha(context: Context, alpha: Float) {
        if (context is Activity) {
            val activity = context
            val lp = activity.window.attributes
            lp.alpha = alpha
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window.attributes = lp
        }
    }

    /**
     * Shows an input popup with the activity dimmed to 0.6 and the field prefilled with content.
     * Done closes the popup and passes the current text to onInputSure. The popup is returned so
     * the caller can close it.
     */
    fun input(context: Context, content: String?, callback: OnWordInputCallback): PopupWindow {
        val v = LayoutInflater.from(context).inflate(R.layout.ugckit_fragment_input_word, null)
        val pop = buildPopupWindow(context, v, 0.6f)
        val etWord: EditText = v.findViewById(R.id.word_et_content)
        etWord.setText(content)
        v.findViewById<View>(R.id.word_tv_done).setOnClickListener {
            pop.dismiss()
            callback.onInputSure(etWord.text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return pop
    }

    /**
     * Shows a title/content popup without dimming, because it keeps the default alpha of 1. Both
     * buttons close the popup. With a null call, the buttons only close it.
     */
    fun chose(context: Context, title: String, content: String, call: ActionListener?) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_chose_layout, null)
        val pop = buildPopupWindow(context, view)
        view.findViewById<TextView>(R.id.tx_title).text = title
        view.findViewById<TextView>(R.id.tx_content).text = content
        view.findViewById<View>(R.id.tx_cancel).setOnClickListener {
            pop.dismiss()
            call?.onCancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<View>(R.id.tx_ok).setOnClickListener {
            pop.dismiss()
            call?.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Only onInputSure is invoked by input().
     */
    interface OnWordInputCallback {
        fun onInputSure(text: String)
        fun onInputCancel()
    }

    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }
}
