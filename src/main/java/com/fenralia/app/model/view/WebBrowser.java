/*
 * WebView whose only constructor, the XML-inflation one, enables JavaScript for every page it
 * loads.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页控件
 */
public class WebBrowser extends WebView {

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
