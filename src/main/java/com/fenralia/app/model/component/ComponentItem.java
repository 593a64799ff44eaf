/*
 * Describes one page component read by Gson from its JSON, and keeps the source object for fields
 * the class does not map. Its widget number doubles as the list row type, and it is its own
 * component model, so a list can hold it directly.
 */
package com.fenralia.app.model.component;

import com.fenralia.app.model.adaptor.IRecyclerViewComponent;
import com.fenralia.app.model.news.ShowSwitch;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 页面组件配置：widget 为组件样式编号（列表中即行类型，如 999934）
 */
public class ComponentItem implements Serializable, IRecyclerViewComponent {
    private int widget;
    private String title;
    private int title_type;
    private int text_align;
    private int show_more;
    private int page;
    private int row;
    private int navigate_id;
    /** 组件原始数据 */
    public transient JSONObject orginDataObject;
    /** 组件内文章共用的显示开关 */
    public transient ShowSwitch mShowSwitch;

    /** 由组件 JSON 建立 */
    public static ComponentItem parse(JSONObject object) {
        ComponentItem item = new Gson().fromJson(object.toString(), ComponentItem.class);
        // Set after parsing because Gson skips transient fields. A Java-serialized copy loses the
        // object again, and getElement then returns [].
        item.orginDataObject = object;
        return item;
    }

    public int getWidget() {
        return widget;
    }

    public String getTitle() {
        return title;
    }

    public int getTitle_type() {
        return title_type;
    }

    public int getText_align() {
        return text_align;
    }

    public int getShow_more() {
        return show_more;
    }

    public void setShow_more(int show_more) {
        this.show_more = show_more;
    }

    public int getPage() {
        return page;
    }

    public int getRow() {
        return row;
    }

    public int getNavigate_id() {
        return navigate_id;
    }

    /** 元素数组的 JSON 文本 */
    public String getElement() {
        // A missing source object, or an element key that is absent or not an array, gives the
        // text [].
        JSONArray array = orginDataObject == null ? null : orginDataObject.optJSONArray("element");
        return array == null ? "[]" : array.toString();
    }

    @Override
    public int getItemType() {
        return widget;
    }

    @Override
    public ComponentItem getComponentModel() {
        return this;
    }
}
