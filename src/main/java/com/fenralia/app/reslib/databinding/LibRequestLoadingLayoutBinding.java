/*
 * Looks up the progress bar and the text view once, in the constructor. With no variables and no
 * observed fields, every binding hook returns false or does nothing.
 */
package com.fenralia.app.reslib.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.reslib.R;

/**
 * 布局 lib_request_loading_layout 的绑定类（本构建不生成数据绑定类，按生成类的形式手写）：加载中、无网络、无内容
 */
public class LibRequestLoadingLayoutBinding extends ViewDataBinding {

    public final ProgressBar loadingProgress;
    public final TextView loadingText;

    public LibRequestLoadingLayoutBinding(DataBindingComponent component, View root) {
        // The last argument, 0, tells ViewDataBinding that there are no observable local fields.
        super(component, root, 0);
        loadingProgress = root.findViewById(R.id.loadingProgress);
        loadingText = root.findViewById(R.id.loadingText);
        // Clears the plain tag first, then setRootTag stores this binding on the root so the
        // binding can be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
