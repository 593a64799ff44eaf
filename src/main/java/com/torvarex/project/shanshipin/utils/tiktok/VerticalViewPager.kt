/*
 * Turns ViewPager's horizontal swipe into a vertical one. Each touch has its y mapped onto x,
 * scaled to the width, and its x mapped onto y. A page transformer cancels the sideways slide and
 * moves the pages up and down instead.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 上下翻页的 ViewPager：触摸的 x、y 对调后交给 ViewPager，页面也按纵向摆放
 */
class VerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page, position ->
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
    }

    private fun swap(ev: MotionEvent): MotionEvent {
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swap(ev))
        // Applying the swap a second time restores the original coordinates, which the children
        // still need for the same event.
        swap(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swap(ev))
}
