package com.fenralia.app.model.component;

import java.io.Serializable;

/**
 * 页面组件配置：widget 为组件样式编号
 */
public class ComponentItem implements Serializable {
    private int widget;

    public int getWidget() {
        return widget;
    }
}
