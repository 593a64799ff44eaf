// Stand-in for the corner layout library (com.leaf.corner, no source here): a FrameLayout that
// clips its children to a rounded rectangle with four radii.
package com.leaf.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CornerFrameLayout extends FrameLayout {

    private final Path path = new Path();
    private final float[] radii = new float[8];

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in the order top-left, top-right, bottom-left, bottom-right. */
    public void setCornderRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
