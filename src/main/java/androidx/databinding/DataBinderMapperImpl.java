/*
 * Maps a layout id and its root view's tag to a data-binding class. Only the request-loading
 * layout is known, so every other layout yields null from getDataBinder or 0 from getLayoutId. The
 * multi-root binder and BR id lookup always return null.
 */
package androidx.databinding;

import android.view.View;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding;

/**
 * 数据绑定的布局映射（本构建不生成，按生成类的形式手写）：布局根视图的 tag 对应布局 id 与绑定类
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both the layout id and the root tag must match; a view inflated from that layout without
        // this tag still gets null.
        if (layoutId == R.layout.lib_request_loading_layout && "layout/lib_request_loading_layout_0".equals(view.getTag())) {
            return new LibRequestLoadingLayoutBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/lib_request_loading_layout_0".equals(tag) ? R.layout.lib_request_loading_layout : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
