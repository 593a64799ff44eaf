// Stand-in for Anko (org.jetbrains.anko, not served): the view properties the app sets.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(value) = setSingleLine(value)

// 行的 import 所需（调用时成员方法优先）
@JvmName("setTextColorValue")
fun TextView.setTextColor(color: Int) = setTextColor(color)
