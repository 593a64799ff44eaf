/*
 * Keeps raw HTML and passes it unchanged to an optional tap callback; with a null callback,
 * onClick does nothing.
 */
package org.sylator.aztec.spans

/**
 * 编辑器不认识的 HTML 片段，原样保留；点按时把原文交给编辑器
 */
class UnknownHtmlSpan(private val rawHtml: String, private val onUnknownHtmlTapped: ((String) -> Unit)?) {

    fun onClick() {
        onUnknownHtmlTapped?.invoke(rawHtml)
    }
}
