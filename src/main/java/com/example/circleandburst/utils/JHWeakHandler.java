package com.example.circleandburst.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用回调的主线程 Handler，页面销毁后不再持有
 */
public class JHWeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public JHWeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
