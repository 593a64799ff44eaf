/*
 * Looks up a component title bar's views once from the given item view and binds a ComponentItem
 * into them. setStyles must run before any click, because the fallback in onClick opens the stored
 * component. The title and the more text both send their clicks to this holder.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

/**
 * 组件标题栏：标题文字、分隔、“更多”；点击交给 moreListener，未设置时打开组件
 */
public class BaseComponentTitleHolder implements View.OnClickListener {
    protected Context mContext;
    protected View topLayoutRect;
    protected View qingdao_separate;
    protected View dividerLine;
    protected TextView titleNameText;
    protected TextView moreText;
    public View.OnClickListener moreListener;
    protected ComponentItem component;

    public BaseComponentTitleHolder(View itemView) {
        mContext = itemView.getContext();
        topLayoutRect = itemView.findViewById(R.id.topLayoutRect);
        qingdao_separate = itemView.findViewById(R.id.qingdao_separate);
        dividerLine = itemView.findViewById(R.id.dividerLine);
        titleNameText = itemView.findViewById(R.id.titleNameText);
        moreText = itemView.findViewById(R.id.moreText);
    }

    public void setStyles(ComponentItem component) {
        this.component = component;
        titleNameText.setText(component.getTitle());
        titleNameText.setOnClickListener(this);
        // A show_more of 0 hides the more text; any other value shows it.
        moreText.setVisibility(component.getShow_more() == 0 ? View.GONE : View.VISIBLE);
        moreText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A caller-set moreListener takes over every click, including taps on the title, and the
        // component is then not opened here.
        if (moreListener != null) {
            moreListener.onClick(view);
        } else {
            ComponentClickUtils.OpenItemComponent(mContext, component, null);
        }
    }
}
