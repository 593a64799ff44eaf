/*
 * Shows or hides the soft keyboard through the system InputMethodManager, which each method looks
 * up from the given Context; the Activity overload only chooses which view supplies the window
 * token.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyBoardUtils {

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened, whether explicitly or implicitly; the
        // view matters only for its window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 收起当前焦点所在的键盘 */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view is used instead, since it belongs to the same window
        // and so carries the token the call needs.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
