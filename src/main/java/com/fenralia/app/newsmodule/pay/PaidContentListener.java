/*
 * One-method callback that PayHttpUtil calls on the main thread with the fetched content, only
 * when the reply held a data object and before PaidResult is told.
 */
package com.fenralia.app.newsmodule.pay;

/**
 * 付费内容取回后交给页面显示
 */
public interface PaidContentListener {
    void onPaidContent(PaidMetas metas);
}
