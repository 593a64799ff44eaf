/*
 * A vertically centred TextView header whose height and text are both set by setVisiableHeight.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;

/**
 * 列表顶部的地区选择头，显示当前地区
 */
public class LocationChooseHeader extends TextView {

    public CatalogItem catalogItem;
    public String tag;

    public LocationChooseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setVisiableHeight(int height) {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        // catalogItem must be assigned before this call, since its getLbsItem() supplies the text;
        // the AbsListView params suit a ListView header.
        setText(catalogItem.getLbsItem());
    }
}
