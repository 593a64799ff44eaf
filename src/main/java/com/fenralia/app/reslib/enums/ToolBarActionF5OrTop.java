/*
 * Callbacks a top bar calls on its owner; only handleScroller returns a value.
 */
package com.fenralia.app.reslib.enums;

/**
 * 顶部栏动作：刷新、回顶、回顶/返回切换
 */
public interface ToolBarActionF5OrTop {
    void f5();

    void gun();

    boolean handleScroller();
}
