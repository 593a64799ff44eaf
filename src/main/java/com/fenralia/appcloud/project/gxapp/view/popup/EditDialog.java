/*
 * Shows a modal dialog with a title, an optional text field, an optional divider, an optional
 * close icon and two buttons. Each button passes the field's current text to an OnDialogClick
 * callback. The constructor inflates the layout and binds every view, so the setters can then be
 * called in any order. One of the setClickListener overloads must run before either button is
 * tapped, because the handlers call onListener without a null check. show() also raises the soft
 * keyboard when the field is visible.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 带输入框的dialog
 */
public class EditDialog extends Dialog {
    private TextView title;
    private Button btn_sure, btn_cancle;
    private OnDialogClick onListener;
    private EditText edit;
    private TextView view;
    private ImageView imag;

    public EditDialog(Context context) {
        // The dialog style is applied here, and setContentView must come before the findViewById
        // calls below, because a dialog without content finds no views.
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_edit);
        title = (TextView) findViewById(R.id.tv_title);
        edit = (EditText) findViewById(R.id.edit);
        btn_sure = (Button) findViewById(R.id.sure);
        btn_cancle = (Button) findViewById(R.id.cancle);
        imag = (ImageView) findViewById(R.id.miss);
        view = findViewById(R.id.view);
        // The close icon only dismisses the dialog and records the click; it never notifies
        // onListener.
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Puts the confirm button into its pressed look as soon as the dialog is built.
        btn_sure.setPressed(true);
    }

    /**
     * 设置edittext是否可见
     */
    public void setEditTextVisibility(boolean boo) {
        if (boo) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
    }

    /**
     * 是确定按钮有点击效果
     */
    public void setOkBtnPress() {
        btn_sure.setPressed(true);
    }

    /**
     * 是否有分割线
     */
    public void setViewVisibility(boolean boo) {
        if (boo) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有关闭按钮
     */
    public void setImgVisibility(boolean boo) {
        if (boo) {
            imag.setVisibility(View.VISIBLE);
        } else {
            // Unlike the other visibility setters, hiding uses INVISIBLE, so the close icon keeps
            // its space in the layout.
            imag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置title标题
     */
    public void setTitle(String s) {
        title.setText(s);
    }

    /**
     * 设置edit可以输入文字长度
     */
    public void setEditLength(int length) {
        // Each call adds one more watcher and never replaces an earlier one, so call this once per
        // dialog. For example, with length 5, typing f at the end of abcde makes temp abcdef (6 >
        // 5) with the cursor at 6, so delete(5, 6) removes the f and the cursor moves back to the
        // end.
        edit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the whole new text so afterTextChanged can compare its length with the
                // limit.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 超出长度时删除光标前的一个字符，并把光标移到末尾
             */
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = edit.getSelectionStart();
                selectionEnd = edit.getSelectionEnd();
                if (temp.length() > length) {
                    // With a collapsed cursor this removes the character just before it. The
                    // setText that follows fires this watcher again, which repeats the length
                    // check on the shortened text.
                    s.delete(selectionStart - 1, selectionEnd);
                    edit.setText(s);
                    edit.setSelection(edit.getText().length());
                }
            }
        });
    }

    public void setContent(String s) {
        edit.setText(s);
        Editable etable = edit.getText();
        // Puts the cursor after the last character so typing continues at the end of the preset
        // text.
        Selection.setSelection(etable, etable.length());
    }

    public void setHint(String s) {
        edit.setHint(s);
    }

    public void setButtonBackgroud(int sure, int cancle) {
        btn_sure.setBackgroundResource(sure);
        btn_cancle.setBackgroundResource(cancle);
    }

    /**
     * Besides wiring the buttons, this sets their labels. While the field is empty, the confirm
     * button only records the click. Otherwise it passes the text to OnNegativeButtonOnClick, and
     * the cancel button always passes the text to OnPositiveButtonOnClick.
     */
    public void setClickListener(String sure, String cancle, OnDialogClick onListener) {
        this.onListener = onListener;
        btn_sure.setText(sure);
        btn_cancle.setText(cancle);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    onListener.OnNegativeButtonOnClick(v, edit.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.OnPositiveButtonOnClick(v, edit.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public String getContent() {
        return edit.getText().toString();
    }

    /**
     * Same wiring as the three-argument overload, but without the empty-text check, so the confirm
     * button reports an empty string too; the button labels keep their layout values.
     */
    public void setClickListener(OnDialogClick onListener) {
        this.onListener = onListener;
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.OnNegativeButtonOnClick(v, edit.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.OnPositiveButtonOnClick(v, edit.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnDialogClick {
        void OnPositiveButtonOnClick(View view, String s);

        void OnNegativeButtonOnClick(View view, String s);
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists before its soft-input mode is changed.
        super.show();
        if (edit.getVisibility() == View.VISIBLE) {
            // Asks for the keyboard three ways in turn: the window mode, showSoftInput and
            // toggleSoftInput. A hidden field skips all three.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager inputMethodManager = (InputMethodManager) (edit).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edit, 0);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
