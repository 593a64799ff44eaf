/*
 * Text field that shows the platform clear icon at its end only while it has focus and holds text.
 * `onTextChanged` and `onFocusChanged` both recompute that condition, so the icon follows either
 * change. `onTouchEvent` clears the text when a touch ends over the icon area.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有文字时显示右侧清除图标，点击清空
 */
public class EditTextWithDel extends AppCompatEditText {

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        showDel(false);
    }

    private void showDel(boolean show) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? android.R.drawable.ic_menu_close_clear_cancel : 0, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showDel(text.length() > 0 && hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDel(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. The hit area is everything to the right of the text area,
        // padding included, and only ACTION_UP is checked, so a press that starts elsewhere and
        // ends over the icon also clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
