/*
 * Keeps enclosing scrolling parents from taking over gestures that start inside this list.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在纵向列表中的横向列表：横向滑动时不让父列表拦截
 */
public class HorizontalRecyclerVIew extends RecyclerView {

    public HorizontalRecyclerVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Sent on each down event because parents clear the flag at every new gesture. The
            // request goes up to every ancestor and covers the whole gesture, vertical moves
            // included.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
