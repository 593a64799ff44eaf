/*
 * Returns the tab text colors as a pair: the normal color from resources, and the selected color
 * parsed from configuration.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.fenralia.app.newsmodule.R

/**
 * 标签颜色：first 普通，second 选中（配置色，没有时用主题蓝）
 */
fun getTabLayoutStateColor(context: Context, selectedColor: String?): android.util.Pair<Int, Int> {
    val normal = ContextCompat.getColor(context, R.color.news_tab_normal)
    val selected = try {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB. A null or unparsable value
        // throws, and the catch falls back to style_blue.
        Color.parseColor(selectedColor)
    } catch (e: Exception) {
        ContextCompat.getColor(context, R.color.style_blue)
    }
    return android.util.Pair(normal, selected)
}
