/*
 * Linear layout manager that attaches a PagerSnapHelper when added to a window, so flings settle
 * on one page. On every idle scroll state it compares the snapped page with the last one, and when
 * they differ it reports the old page as released and then the new one as selected.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 整页滑动的列表布局：停下时对齐一页，并报告选中的页
 */
class PagesnapLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var current = 0

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snap = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snap)
            if (position != current) {
                // isNext is true when moving to a higher position; going from page 2 to page 3
                // reports release(true, 2) and then select(3, isBottom), where isBottom marks the
                // last item.
                listener?.onPageRelease(position > current, current)
                current = position
                listener?.onPageSelected(position, position == itemCount - 1)
            }
        }
    }
}
