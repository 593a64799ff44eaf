/*
 * Scrolls the list sideways at a steady pace by re-posting one Runnable on the view's own queue:
 * start() schedules it, each run moves 2 px and schedules the next, and stop() or canRun set to
 * false ends the chain.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动匀速横向滚动的列表：start 开始，stop 停止；canRun 为 false 时不再滚动
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    public boolean canRun = true;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                scrollBy(2, 0);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing the pending task first stops a second start from running two chains at once,
        // which would double the speed.
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(pollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }
}
