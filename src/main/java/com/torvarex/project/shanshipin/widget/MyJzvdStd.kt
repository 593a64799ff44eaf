/*
 * JzvdStd player view with an added one-argument constructor for creating it from code.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * 直播组件里的播放器（JzvdStd）
 */
class MyJzvdStd(context: Context, attrs: AttributeSet?) : JzvdStd(context, attrs) {
    constructor(context: Context) : this(context, null)
}
