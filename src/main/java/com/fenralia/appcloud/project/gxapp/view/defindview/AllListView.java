/*
 * ListView whose height covers all its rows: onMeasure replaces the height spec with AT_MOST and
 * Integer.MAX_VALUE >> 2, a size that fits beside the spec's mode bits.
 */
package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全部展开的 ListView（不滚动，高度包住所有行）
 */
public class AllListView extends ListView {

    public AllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
