/*
 * Bottom sheet dialog fragment that, each time it starts, sizes its sheet and sets the peek height
 * to the smaller of peekHeight times the screen height and the screen height minus topOffset, then
 * opens the sheet expanded.
 */
package com.utils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部弹出的全屏表单基类：peekHeight 为占屏幕高度的比例，展开后显示
 */
open class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {
    var peekHeight: Float = 0.8f
    private var topOffset = 0

    /** 表单顶部距屏幕顶部至少留出的像素 */
    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val screen = resources.displayMetrics.heightPixels
        // On a 2000 pixel screen with 0.8 and an offset of 500, min(1600, 1500) makes the sheet
        // 1500 pixels tall.
        val height = Math.min((screen * peekHeight).toInt(), screen - topOffset)
        sheet.layoutParams.height = height
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
