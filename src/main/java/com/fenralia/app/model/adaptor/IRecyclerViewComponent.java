/*
 * ComponentItem implements this by returning its widget number and itself.
 */
package com.fenralia.app.model.adaptor;

import com.fenralia.app.model.component.ComponentItem;

/**
 * 组件列表项：itemType 为行样式编号，componentModel 为组件数据
 */
public interface IRecyclerViewComponent {

    int getItemType();

    ComponentItem getComponentModel();
}
