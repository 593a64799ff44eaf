package com.talberio.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 出错提示，可点击重试
 */
class ErrorView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setRetryEnabled(enabled: Boolean) {
        isClickable = enabled
    }
}
