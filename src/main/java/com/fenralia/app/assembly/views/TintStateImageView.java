/*
 * Image view with a pressed-state drawable and tint built from its public fields; `normalImg` and
 * `pressImg` must be set before `updateEffDrawable` builds the state list from them.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下换图的图标：normalImg 常态、pressImg 按下，可按状态着色
 */
public class TintStateImageView extends AppCompatImageView {

    public Drawable normalImg;
    public Drawable pressImg;

    public TintStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用 normalImg / pressImg 组成按下切换的图 */
    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressImg != null) {
            // The pressed entry goes first because a state list uses the first matching entry, and
            // the empty state set added after it matches every state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        }
        if (normalImg != null) {
            drawable.addState(new int[]{}, normalImg);
        }
        setImageDrawable(drawable);
    }

    public void setTint(int normalColor, int pressColor) {
        // The same order rule applies: pressed first, then the empty set as the default color.
        setImageTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
