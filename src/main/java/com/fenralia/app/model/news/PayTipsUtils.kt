/*
 * Sets a TextView's text to an article title. When the article's raw JSON has is_pay equal to 1,
 * the title is prefixed with a label drawn as a rounded badge in the app's main color. The badge
 * is a ReplacementSpan that measures and draws the label with its own text size.
 */
package com.fenralia.app.model.news

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * 标题前加付费标签：付费内容（is_pay == 1）显示主色圆角底的标签，其它只显示标题
 */
fun payTips(textView: TextView, label: CharSequence, item: ArticleItem, labelSize: Int, bgRadius: Int) {
    val title = item.title ?: ""
    // Reads the raw JSON, so an item without orginDataObject (such as one rebuilt from a Parcel)
    // or without is_pay shows only the title.
    if (item.orginDataObject?.optInt("is_pay") != 1) {
        textView.text = title
        return
    }
    val text = SpannableStringBuilder(label).append(" ").append(title)
    // The span covers only the label characters; the space and title keep the TextView's style.
    text.setSpan(PayLabelSpan(labelSize, bgRadius, mainColor(textView)), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.text = text
}

private fun mainColor(textView: TextView): Int = try {
    android.graphics.Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(textView.context).color)
} catch (e: Exception) {
    // Fallback used when the configured color is missing or cannot be parsed.
    0xFFE53935.toInt()
}

private class PayLabelSpan(val size: Int, val radius: Int, val color: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Width is the label measured at size px plus size px of padding. Example: size 24 and a
        // label 40 px wide give 64, and draw starts the text at x + 12 to centre it.
        return (labelPaint(paint).measureText(text, start, end) + size).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = labelPaint(paint)
        val width = p.measureText(text, start, end) + size
        val old = p.color
        p.color = color
        // The badge reaches 2 px past the ascent and descent around baseline y.
        canvas.drawRoundRect(RectF(x, y + p.ascent() - 2, x + width, y + p.descent() + 2), radius.toFloat(), radius.toFloat(), p)
        p.color = 0xFFFFFFFF.toInt()
        canvas.drawText(text, start, end, x + size / 2f, y.toFloat(), p)
        p.color = old
    }

    /**
     * A copy, so the host paint's text size and color are left untouched.
     */
    private fun labelPaint(paint: Paint) = Paint(paint).apply { textSize = size.toFloat() }
}
