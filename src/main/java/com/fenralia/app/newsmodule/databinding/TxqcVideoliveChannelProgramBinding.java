/*
 * Holds the name, description and logo views of a txqc_videolive_channel_program row. inflate
 * creates the row, and bind wraps one that already exists, such as a recycled view.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * 布局 txqc_videolive_channel_program 的绑定类（本构建不生成数据绑定类，按生成类的形式手写）
 */
public final class TxqcVideoliveChannelProgramBinding {

    private final View rootView;
    public final TextView programName;
    public final TextView des;
    public final ImageView programLogo;

    private TxqcVideoliveChannelProgramBinding(View rootView) {
        this.rootView = rootView;
        // Lookups happen once at construction, and a missing id leaves its field null.
        programName = rootView.findViewById(R.id.programName);
        des = rootView.findViewById(R.id.des);
        programLogo = rootView.findViewById(R.id.programLogo);
    }

    public View getRoot() {
        return rootView;
    }

    public static TxqcVideoliveChannelProgramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a parent given, the view passed to bind is the parent
        // itself.
        return bind(inflater.inflate(R.layout.txqc_videolive_channel_program, parent, attachToParent));
    }

    public static TxqcVideoliveChannelProgramBinding bind(View view) {
        return new TxqcVideoliveChannelProgramBinding(view);
    }
}
