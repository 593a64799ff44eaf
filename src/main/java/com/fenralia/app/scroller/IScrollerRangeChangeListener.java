/*
 * Listener for scroll-flag changes; dispatchScroller returns a boolean to its caller.
 */
package com.fenralia.app.scroller;

/**
 * 列表滚动范围：标记变化通知，以及回顶 / 回原位切换
 */
public interface IScrollerRangeChangeListener {
    void onScrollRangeChange(int scrollFlag);

    boolean dispatchScroller();
}
