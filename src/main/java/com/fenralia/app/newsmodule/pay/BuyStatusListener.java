/*
 * Callback pair that PayDialog uses to report the outcome of a purchase.
 */
package com.fenralia.app.newsmodule.pay;

/**
 * 购买结果
 */
public interface BuyStatusListener {
    /**
     * The returned value decides whether PayDialog dismisses itself: true closes it, false leaves
     * it open.
     */
    boolean onBuySuccess();

    void onBuyFail();
}
