/*
 * Shows a dialog whose window sits at the bottom of the screen, full width, with a height of the
 * screen minus the top gap set through setTopOffset. Subclasses supply the layout and fill it in
 * initView, which runs once the view exists.
 */
package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 底部弹出的对话框基类：getLayoutResID 的内容铺满宽度，顶部留出 setTopOffset 的距离
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View mRootView;
    private int topOffset;

    protected abstract int getLayoutResID();

    protected abstract void initView();

    /** 顶部留出的距离（dp） */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Removes the dialog's title area, so the inflated layout fills the window.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            float density = getResources().getDisplayMetrics().density;
            // Example: heightPixels 2000, density 3 and topOffset 40 give 2000 - 120 = 1880
            // pixels. With the default of 0 the dialog takes the full height.
            int height = getResources().getDisplayMetrics().heightPixels - (int) (topOffset * density);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
