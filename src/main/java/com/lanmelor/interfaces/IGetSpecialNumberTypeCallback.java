package com.lanmelor.interfaces;

/**
 * 分页取号列表的回调：第 1 页为刷新，之后为加载更多
 */
public interface IGetSpecialNumberTypeCallback<T> {
    void onRefreshSuccess(T t, Object obj);

    void onLoadMoreSuccess(T t, Object obj);

    void onRefreshFailed(Object obj);

    void onLoadMoreFailed(Object obj);
}
