/*
 * Page callbacks that PagesnapLayoutManager reports when a scroll settles on a new page.
 */
package com.torvarex.project.shanshipin.widget

/**
 * 整页滑动列表的翻页回调
 */
interface OnViewPagerListener {
    fun onInitComplete()

    fun onPageRelease(isNext: Boolean, position: Int)

    fun onPageSelected(position: Int, isBottom: Boolean)
}
