/*
 * Builds styled text segment by segment. getBuilder seeds a SpannableStringBuilder, and each
 * append moves the start mark to where the new text begins. Each style call then spans from that
 * mark to the current end, and into sets the result on a TextView.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * 分段设置样式的文字：每段 append 后的设置只作用于该段
 */
public class TextUtils {

    public static Builder getBuilder(Context context, CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Marks where the current segment starts. It stays 0 until the first append, so styles set
         * right after getBuilder cover the initial text.
         */
        private int mStart;

        Builder(CharSequence text) {
            mBuilder.append(text);
        }

        private Builder span(Object what) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span. For example, a
            // builder for "共" followed by append("12") and setBold() bolds positions 1 to 3, which
            // is only "12". Several style calls in a row stack on the same range.
            mBuilder.setSpan(what, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public void into(TextView textView) {
            // A null TextView is silently ignored.
            if (textView != null) {
                textView.setText(mBuilder);
            }
        }
    }
}
