// Stand-in for the news-recommend vendor SDK's detail page (com.jzdata.uartestdemo, not served):
// the recommend list names it as the page that shows an article.
package com.jzdata.uartestdemo;

import android.app.Activity;

public class WebViewContentActivity extends Activity {
}
