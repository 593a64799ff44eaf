/*
 * Adds a gap to the right of and below every item of a RecyclerView and paints those gaps in one
 * color, which draws grid lines.
 */
package com.example.circleandburst.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距，间隔用指定颜色画出
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Gap width in pixels on each item's right and bottom edge.
     */
    private final int space;

    private BaseDecoration(int color, int space) {
        paint.setColor(color);
        this.space = space;
    }

    public static BaseDecoration create(int color, int space) {
        return new BaseDecoration(color, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom edges get space, so the first column and the top row have no
        // gap on their left or top.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example with space 4 and a child spanning x 0 to 100, y 0 to 50: this strip covers x
            // 100 to 104, y 0 to 54, corner included, and the next line covers x 0 to 100, y 50 to
            // 54.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
