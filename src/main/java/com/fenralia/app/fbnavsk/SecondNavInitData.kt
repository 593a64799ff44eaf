/*
 * Loads navigateItems into the edit column view, if there is one, and returns the count of bytes
 * Log.e wrote.
 */
package com.fenralia.app.fbnavsk

import android.util.Log

import com.fenralia.app.xnav.initData

/**
 * 初始化栏目编辑视图数据
 * */
fun SecondNav.initDataOnce(): Int {
    mEditColumnView?.also {
        it.initData(navigateItems)
    }
    return Log.e("LYOAKE1", "initData OVER ")
}
