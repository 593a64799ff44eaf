/*
 * Clears all cookies in the shared WebView CookieManager with no completion callback, then flushes
 * the cookie store to persistent storage.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 网页 Cookie
 */
public class WebBrowserCookie {

    /** 清除全部 Cookie（退出登录时） */
    public static void clearCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
