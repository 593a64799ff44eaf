package com.fenralia.app.model.interfaces;

/**
 * 布局 id 与视图初始化
 */
public interface InterfaceLayout {
    int getLayoutResID();

    void initView();
}
