/*
 * Non-cancelable wait dialog whose text view is looked up in whatever layout setDialogStyle
 * installs.
 */
package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenralia.app.reslib.R;

/**
 * 等待对话框：转圈与一行文字
 */
public class SimpleDialog extends Dialog {

    private final TextView textView;

    public SimpleDialog(Context context) {
        super(context);
        // Runs from the constructor before subclass fields are initialised, so an override cannot
        // rely on its own fields; its layout must contain simple_dialog_text, or textView ends up
        // null.
        setDialogStyle(context);
        textView = findViewById(R.id.simple_dialog_text);
        // Neither the back key nor a tap outside dismisses it.
        setCancelable(false);
    }

    /** 对话框内容，子类可换成自己的布局 */
    protected void setDialogStyle(Context context) {
        setContentView(R.layout.simple_dialog);
    }

    public void updateText(int resId) {
        textView.setText(resId);
    }

    public void updateText(String text) {
        textView.setText(text);
    }
}
