/*
 * Frame holding a centered 24dp icon and a small white count label pinned to the top-end corner;
 * the label stays hidden until `showBadgeText` turns it on, and subclasses reach both children
 * through the protected fields.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图标加右上角数字角标（评论数、点赞数）
 */
public class BadgeView extends FrameLayout {

    protected final ImageView badgeImageView;
    protected final TextView badgeTextView;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24dp converted to pixels: at density 3.0 the icon is 72px square and the label's side
        // padding is 72 / 6 = 12px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        badgeImageView = new ImageView(context);
        addView(badgeImageView, new LayoutParams(size, size, Gravity.CENTER));
        badgeTextView = new TextView(context);
        badgeTextView.setTextSize(10);
        badgeTextView.setTextColor(0xFFFFFFFF);
        badgeTextView.setPadding(size / 6, 0, size / 6, 0);
        badgeTextView.setVisibility(GONE);
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ImageView getBadgeImageView() {
        return badgeImageView;
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    /** 角标圆角背景 */
    public void setBadgeTextBgColor(int radius, int color) {
        GradientDrawable bg = new GradientDrawable();
        // The radius is applied as pixels, not dp.
        bg.setCornerRadius(radius);
        bg.setColor(color);
        badgeTextView.setBackground(bg);
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void showBadgeText(boolean show) {
        badgeTextView.setVisibility(show ? VISIBLE : GONE);
    }
}
