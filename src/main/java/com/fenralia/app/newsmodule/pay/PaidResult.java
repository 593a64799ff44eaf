/*
 * Callback for the end of a paid-content request: PayHttpUtil passes true with the content, or
 * false with a PaidMetas whose content is null.
 */
package com.fenralia.app.newsmodule.pay;

public interface PaidResult {
    void onResult(boolean result, PaidMetas buyResultArticleIte);
}
