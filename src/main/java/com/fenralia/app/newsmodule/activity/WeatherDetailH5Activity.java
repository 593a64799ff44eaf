/*
 * Full-screen WebView that loads the URL passed under the "WEATHER_URL" extra; a missing or empty
 * extra leaves the page blank.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 天气详情 H5：打开 WEATHER_URL，没有地址时为空页
 */
public class WeatherDetailH5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("WEATHER_URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
