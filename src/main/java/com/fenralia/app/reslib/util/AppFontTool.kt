/*
 * Sets a TextView's typeface from the global AppDoSomethingImpl's fontFace; the view is left
 * unchanged when that instance or font is absent.
 */
package com.fenralia.app.reslib.util

import android.widget.TextView

import com.fenralia.app.appfactory.dexapplication.AppDoSomethingImpl
import com.fenralia.app.assembly.app.AppDoSomething

/**
 * 文字使用应用配置的字体（未配置时不变）
 */
fun TextView.setTextViewFont() {
    (AppDoSomething.doSomething as? AppDoSomethingImpl)?.fontFace?.let { typeface = it }
}

/**
 * Java-facing wrapper under its own JVM name.
 */
@JvmName("setTextViewFontOf")
fun setTextViewFont(textView: TextView) {
    textView.setTextViewFont()
}
