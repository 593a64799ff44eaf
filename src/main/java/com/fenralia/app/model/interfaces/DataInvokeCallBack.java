/*
 * Receives a call's outcome: typed data on success, an untyped value on failure.
 */
package com.fenralia.app.model.interfaces;

/**
 * 接口调用结果回调
 */
public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object data);
}
