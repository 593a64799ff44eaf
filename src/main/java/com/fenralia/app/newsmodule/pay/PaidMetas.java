/*
 * Immutable wrapper for paid article content; content is null when the request failed or the reply
 * had no data object.
 */
package com.fenralia.app.newsmodule.pay;

/**
 * 购买后取回的付费内容
 */
public class PaidMetas {
    private final String content;

    public PaidMetas(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
