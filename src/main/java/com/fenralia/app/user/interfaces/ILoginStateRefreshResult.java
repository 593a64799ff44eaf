/*
 * The three outcomes of a login refresh: expired, success with the user, or failure with a
 * message.
 */
package com.fenralia.app.user.interfaces;

/**
 * 登录状态刷新结果
 */
public interface ILoginStateRefreshResult<T> {
    /** 登录已失效 */
    void userExpired(String message);

    void loginStateRefreshSuccess(T userInfo);

    void loginStateRefreshFailed(String message);
}
