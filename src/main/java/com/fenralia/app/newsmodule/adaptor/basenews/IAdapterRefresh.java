/*
 * One no-argument callback for adapters to implement.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

/**
 * 列表刷新（第一页到达）时通知适配器
 */
public interface IAdapterRefresh {
    void refresh();
}
