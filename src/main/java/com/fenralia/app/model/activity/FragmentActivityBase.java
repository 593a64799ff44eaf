/*
 * Adds one public flag, isHigh, to FragmentActivity and nothing else.
 */
package com.fenralia.app.model.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 带全屏播放状态的页面基类：isHigh 为播放器是否全屏
 */
public class FragmentActivityBase extends FragmentActivity {

    public boolean isHigh;
}
