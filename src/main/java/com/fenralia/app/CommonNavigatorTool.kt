/*
 * Adds an extension that decides, once before the next draw, whether a CommonNavigator's titles
 * fit across the screen. If they fit, they are centred; if not, they start at the left edge. The
 * title positions are read through reflection from a private list. The listener removes itself
 * after its first run.
 */
package com.fenralia.app

import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

fun CommonNavigator.centerStyle() {

    val titleContainer = this.titleContainer
    titleContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The title positions are only kept in a private field of CommonNavigator
            val declaredField = CommonNavigator::class.java.getDeclaredField("mPositionDataList")
            declaredField.isAccessible = true
            val list = declaredField.get(this@centerStyle) as List<PositionData>

            val widthPixels = context.resources.displayMetrics.widthPixels

            // The title container's parent must be a FrameLayout, or the cast throws.
            val parent = titleContainer.parent as FrameLayout
            val params = parent.layoutParams as FrameLayout.LayoutParams

            // If no positions exist yet, the gravity stays as it was, and the listener is still
            // removed below.
            if (list.isNotEmpty()) {
                // On a 1080px-wide screen, a last right edge of 900 centres the titles, while 1200
                // aligns them to START.
                if (list.last().mRight > widthPixels) {
                    params.gravity = Gravity.START
                } else { // 居中布局
                    params.gravity = Gravity.CENTER_HORIZONTAL
                }
                // 重新请求布局
                parent.requestLayout()
            }
            // Because the listener is removed here, later changes to the titles are never checked
            // again.
            titleContainer.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}
