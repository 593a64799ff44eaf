package com.fenralia.app.newsmodule.fragment.navigate;

import androidx.fragment.app.Fragment;

/**
 * 三级导航页（其视图以 R.id.thirdNavTag 标记）
 */
public class HammerNavigateSub extends Fragment {
}
