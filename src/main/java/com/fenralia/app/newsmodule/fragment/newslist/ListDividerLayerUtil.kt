package com.fenralia.app.newsmodule.fragment.newslist

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import com.fenralia.app.newsmodule.R

/**
 * 时间线分割线：左侧留出时间线的位置，其余宽度为分割线颜色
 */
fun generateDividerDrawable(context: Context, width: Int, color: Int): Drawable {
    val inset = context.resources.getDimensionPixelOffset(R.dimen.timeline_inset).coerceAtMost(width)
    return InsetDrawable(ColorDrawable(color), inset, 0, 0, 0)
}
