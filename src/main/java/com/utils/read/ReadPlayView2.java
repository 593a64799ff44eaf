/*
 * Draws an animated playing indicator. A Runnable advances a frame counter every 150 ms and
 * redraws, and onDraw turns the counter into three bar heights. start arms the loop, which reposts
 * itself only while playing is set and the view is attached; detaching clears both.
 */
package com.utils.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放中的小喇叭：三根高低起伏的竖条
 */
public class ReadPlayView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;
    /**
     * Package-private so the subclass can stop the loop.
     */
    boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            if (playing && isAttachedToWindow()) {
                postDelayed(this, 150);
            }
        }
    };

    public ReadPlayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        playing = true;
        // Removing the pending tick first keeps a second start from running two loops at once,
        // which would double the animation speed.
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        playing = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into five equal slots, with bars in slots 0, 2 and 4 and gaps between
        // them.
        float w = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar's phase, (frame + 2i) mod 5, runs from 0 to 4 and maps to 30% to 100% of
            // the height. At frame 0 the bars are 30%, 65% and 100% tall, drawn up from the
            // bottom.
            float h = getHeight() * (0.3f + 0.7f * (((frame + i * 2) % 5) / 4f));
            canvas.drawRect(w * i * 2, getHeight() - h, w * (i * 2 + 1), getHeight(), paint);
        }
    }
}
