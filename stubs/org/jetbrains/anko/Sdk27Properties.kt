// Stand-in for Anko (org.jetbrains.anko, not served): the two TextView properties the app uses.
package org.jetbrains.anko

import android.widget.TextView

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(v) = setSingleLine(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
