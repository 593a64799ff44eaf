package com.lanmelor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠文本：超过折叠行数时省略，点击展开 / 收起；提示色用于折叠时的文字
 */
public class CollapsedTextViewAppfac extends AppCompatTextView {

    private int collapsedLines = Integer.MAX_VALUE;
    private boolean expanded;
    private int tipsColor;
    private int normalColor;

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            expanded = !expanded;
            apply();
        });
    }

    public void setTipsColor(int color) {
        tipsColor = color;
        apply();
    }

    public void setCollapsedLines(int lines) {
        collapsedLines = lines;
        apply();
    }

    private void apply() {
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setTextColor(expanded || tipsColor == 0 ? normalColor : tipsColor);
    }
}
