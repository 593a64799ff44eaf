/*
 * Image span that reports its source string to an optional tap callback.
 */
package org.sylator.aztec.spans

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 富文本中的图片/媒体，点按时把媒体地址交给编辑器
 */
class AztecMediaSpan(drawable: Drawable, source: String, private val onMediaTapped: ((String) -> Unit)?) :
    ImageSpan(drawable, source) {

    fun onClick() {
        // The source is the string given to the constructor; a null callback makes a tap do
        // nothing.
        onMediaTapped?.invoke(source!!)
    }
}
