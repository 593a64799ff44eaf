/*
 * Base class for countdowns driven by a main-thread Handler. start computes an end time on the
 * elapsed-realtime clock and ticks at countdownInterval until that time passes, and cancel stops
 * further ticks.
 */
package com.fenralia.app.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可取消的倒计时，在主线程回调
 */
public abstract class CountDownTimerUtil {

    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run finds the remaining time from the end time, so a late tick does not make the
     * countdown drift.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already taken from the queue when cancel ran.
            if (cancelled) {
                return;
            }
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            // onFinish runs once, and nothing is rescheduled after it.
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                // Example: interval 1000 with 300 ms left waits 300 ms, so the last tick lands on
                // the end time.
                handler.postDelayed(this, Math.min(countdownInterval, millisLeft));
            }
        }
    };

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final void cancel() {
        // The flag covers a tick that is already running, and removeCallbacks covers a tick that
        // is still queued.
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    /**
     * Calling it again restarts from the full duration. A tick already queued also stays, so ticks
     * come more often.
     */
    public synchronized final CountDownTimerUtil start() {
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick runs on the next main-loop pass, not inside start.
        handler.post(tick);
        return this;
    }
}
