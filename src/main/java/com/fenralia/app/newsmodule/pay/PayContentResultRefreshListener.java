/*
 * One-method callback that receives a PaidMetas carrying paid content.
 */
package com.fenralia.app.newsmodule.pay;

public interface PayContentResultRefreshListener {
    void refreshNewPayResultContent(PaidMetas metas);
}
