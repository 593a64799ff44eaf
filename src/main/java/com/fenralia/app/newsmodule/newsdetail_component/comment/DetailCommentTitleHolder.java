/*
 * Row holder that hands its item view straight to BaseComponentTitleHolder and adds no behaviour,
 * so all binding comes from the base class.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.component.BaseComponentTitleHolder;

/**
 * 详情与组件共用的标题栏（标题、分隔线、“更多”）
 */
public class DetailCommentTitleHolder extends BaseComponentTitleHolder {

    public DetailCommentTitleHolder(View itemView) {
        super(itemView);
    }
}
