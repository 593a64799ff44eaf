package com.lanmelor.interfaces;

/**
 * 号列表请求的回调：刷新（第一页）与加载更多分开
 */
public interface IGetSpecialNumberTypeCallback<T> {

    void onRefreshSuccess(T result, Object tagObj);

    void onRefreshFailed(Object tagObj);

    void onLoadMoreSuccess(T result, Object tagObj);

    void onLoadMoreFailed(Object tagObj);
}
