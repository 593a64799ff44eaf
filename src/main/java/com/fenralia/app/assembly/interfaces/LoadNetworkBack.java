/*
 * Network callback with success, a message branch and failure.
 */
package com.fenralia.app.assembly.interfaces;

/**
 * 网络请求回调
 */
public interface LoadNetworkBack<T> {
    void Success(T result);

    void otherData(String message);

    void Failure(Object result);
}
