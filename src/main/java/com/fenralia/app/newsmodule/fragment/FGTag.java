/*
 * Holds the one tag string that marks list-page header views.
 */
package com.fenralia.app.newsmodule.fragment;

/**
 * 列表页头部视图的标记
 */
public class FGTag {
    public static final String TagID = "news_list_header";
}
