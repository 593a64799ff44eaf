package com.fenralia.app.newsmodule.adaptor.basenews;

/**
 * 列表行标题图标的加载目标（CMS 样式行持有该字段）
 */
public class TextViewTarget {
}
