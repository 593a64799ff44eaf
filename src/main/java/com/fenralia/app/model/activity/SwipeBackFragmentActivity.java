/*
 * Sets the subclass layout as the content, then applies the status bar colour and
 * fitsSystemWindows on the content frame. Both come from overridable hooks that default to opaque
 * white and true.
 */
package com.fenralia.app.model.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 全屏内容页的基类：getLayoutResID 的内容，状态栏颜色与是否适配系统窗口由子类决定
 */
public abstract class SwipeBackFragmentActivity extends AppCompatActivity {

    protected abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        getWindow().setStatusBarColor(getStatusBarColor());
        findViewById(android.R.id.content).setFitsSystemWindows(getFitSystemWindow());
    }

    protected boolean getFitSystemWindow() {
        return true;
    }

    protected int getStatusBarColor() {
        return 0xFFFFFFFF;
    }
}
