// Stand-in for the Tencent X5 WebViewClient (not served): the X5 WebView stand-in passes the
// system client's calls on to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
