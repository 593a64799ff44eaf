/*
 * A single no-argument, no-result method that each implementing row uses to set up its view
 * references.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

/**
 * CMS 样式行：在行布局中查找各视图
 */
public interface ICMSStyleView {
    void getView();
}
