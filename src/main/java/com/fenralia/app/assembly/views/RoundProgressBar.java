/*
 * Circular progress ring that draws a translucent dark disc, a light grey track, a colored arc for
 * progress over max, and a centered label. The arc starts at the top and runs clockwise. The
 * setters store their value and request a redraw with `postInvalidate`, which can be called from
 * any thread.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示文字（开屏广告的跳过按钮）
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int cricleProgressColor = Color.RED;
    private String textContnet = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        // A max of zero or less becomes 1, so the sweep in `onDraw` never divides by zero.
        this.max = max <= 0 ? 1 : max;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        postInvalidate();
    }

    public void setTextContnet(String text) {
        textContnet = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All sizes follow the width. For example, 120px wide gives stroke 10, radius 50 and
        // center 60, so the ring's outer edge sits 5px inside the view.
        float stroke = getWidth() / 12f;
        float radius = getWidth() / 2f - stroke;
        float center = getWidth() / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(center, center, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(cricleProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // Starting at -90 puts the arc's start at the top. For example, progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of descent plus ascent centers the text vertically.
        canvas.drawText(textContnet, center, center - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
