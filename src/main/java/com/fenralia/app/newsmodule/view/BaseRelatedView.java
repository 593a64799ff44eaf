/*
 * Base for a related block on a detail page. A subclass names its layout; initView() inflates it
 * into this LinearLayout and finds the top and bottom "more" areas. setData() stores the component
 * config and the article, then runs setBuildData(), which by default only calls setExpandStyle().
 * Subclasses also supply success and failure handlers for an article-list load.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.R;

/**
 * 详情页的关联部件：按组件配置和文章数据显示，头尾各有一个“更多”区
 */
public abstract class BaseRelatedView extends LinearLayout {
    protected Context mContext;
    protected View mView;
    protected View mTopMoreContainer;
    protected View mFootMoreContainer;
    protected ComponentItem componentItem;
    protected ArticleItem articleItem;

    public BaseRelatedView(Context context) {
        super(context);
    }

    public BaseRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No constructor calls this, so the caller must call it, and until then mView and both
     * containers stay null. With attach set to true, inflate returns this view itself, so mView is
     * this layout.
     */
    public void initView() {
        mContext = getContext();
        mView = LayoutInflater.from(mContext).inflate(getViewLayOutId(), this, true);
        mTopMoreContainer = mView.findViewById(R.id.related_top_more);
        mFootMoreContainer = mView.findViewById(R.id.related_foot_more);
    }

    /**
     * 详情页交来组件配置与文章，随即显示
     */
    public void setData(ComponentItem componentItem, ArticleItem articleItem) {
        this.componentItem = componentItem;
        this.articleItem = articleItem;
        setBuildData();
    }

    /**
     * This is an overridable step between storing the data and styling it; an override that skips
     * super leaves setExpandStyle uncalled.
     */
    public void setBuildData() {
        setExpandStyle();
    }

    public abstract void setExpandStyle();

    abstract void onNetDataFailure(Object obj);

    abstract void onNetDataSuccess(ArticleListData obj);

    abstract int getViewLayOutId();
}
