package com.fenralia.app.newsmodule.fragment.ugc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 栏目简介：收起时显示两行，点击展开或收起
 */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(2);
        setOnClickListener(v -> setMaxLines(getMaxLines() == 2 ? Integer.MAX_VALUE : 2));
    }
}
