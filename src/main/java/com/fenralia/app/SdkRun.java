/*
 * Runs submitted Runnable tasks one at a time, in submission order, on a single background
 * HandlerThread that starts when the class loads. addTask puts each task in a Message's obj field,
 * and the callback unpacks the task, runs it between two warning log lines and swallows any
 * exception, so later tasks still run.
 */
package com.fenralia.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

public class SdkRun {

    final static HandlerThread threadHandler = new HandlerThread("SdkRun");
    final static Handler handler;

    static {
        // The thread must start before getLooper is called, because a HandlerThread that has not
        // started returns no looper for the Handler below.
        threadHandler.start();
        handler = new Handler(threadHandler.getLooper(), new HandleCallBack());
    }

    public static void addTask(Runnable task) {
        Message msg = handler.obtainMessage();
        msg.obj = task;
        handler.sendMessage(msg);
    }

    static class HandleCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg != null) {
                    if (msg.obj != null && (msg.obj instanceof Runnable)) {
                        Runnable run = (Runnable) msg.obj;
                        try {
                            Log.w("Appfac", "before run");
                            run.run();
                            Log.w("Appfac", "after run");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks the message as handled for every message, including ones whose
            // obj is not a Runnable.
            return true;
        }
    }
}
