/*
 * Inflates txqc_audiolive_navlayout and looks up its refresh layout and list once, so callers use
 * the fields instead of repeating lookups.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 布局 txqc_audiolive_navlayout 的绑定类（本构建不生成数据绑定类，按生成类的形式手写）
 */
public final class TxqcAudioliveNavlayoutBinding {

    private final View rootView;
    public final SmartRefreshLayout refresh;
    public final RecyclerView recyclerview;

    private TxqcAudioliveNavlayoutBinding(View rootView) {
        this.rootView = rootView;
        // If an id is missing from the layout, its field is left null.
        refresh = rootView.findViewById(R.id.refresh);
        recyclerview = rootView.findViewById(R.id.recyclerview);
    }

    public View getRoot() {
        return rootView;
    }

    public static TxqcAudioliveNavlayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a parent given, inflate returns the parent, so rootView and
        // the lookups use the parent.
        return new TxqcAudioliveNavlayoutBinding(inflater.inflate(R.layout.txqc_audiolive_navlayout, parent, attachToParent));
    }
}
