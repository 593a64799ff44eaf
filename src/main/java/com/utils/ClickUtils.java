/*
 * Turns off clicks on a view and turns them back on 500 ms later through the view's message queue;
 * a null view is ignored.
 */
package com.utils;

import android.view.View;

/**
 * 防重复点击
 */
public class ClickUtils {

    /** 点击后 500ms 内不可再点 */
    public static void delayClickable(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), 500);
    }
}
