/*
 * Short toast helpers: plain text or a string resource, text with an icon placed left of or above
 * the message, and centered text.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** 带图标的提示：图标放在文字左侧 */
    public static void showToast(Context context, String text, int iconResId) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        android.view.View view = toast.getView();
        // getView() can return null, for example for text toasts on recent Android versions; the
        // toast is then shown without the icon.
        if (view != null) view = view.findViewById(android.R.id.message);
        // The icon is attached only if the message view found is a TextView.
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        toast.show();
    }

    /** 带图标的提示（居中） */
    public static void showIconToast(Context context, String text, int iconResId) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        android.view.View view = toast.getView();
        if (view != null) view = view.findViewById(android.R.id.message);
        // Passing the icon as the top compound drawable places it above the text.
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        }
        toast.show();
    }

    /** 居中显示的提示 */
    public static void showCustomView(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
