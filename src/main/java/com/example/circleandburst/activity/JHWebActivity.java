/*
 * Shows a web page in a WebView with a title bar and a progress bar. onCreate finds the views,
 * configures the WebView settings and installs the clients and the back button. Only after that
 * does it read the URL from the WED_URL extra and load it. Links stay inside the same WebView, the
 * page title fills the title view, and the progress bar hides once loading reaches 100.
 */
package com.example.circleandburst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * webview
 */
public class JHWebActivity extends JHBaseActivity {
    /**
     * Extra key under which callers pass the URL to open.
     */
    public static final String WED_URL = "wed_rul";
    private Button mBtnBackJhActivityWebView;
    private TextView mTvTitleJhActivityWebView;
    private ProgressBar mProgressBar1JhActivityWebView;
    private WebView mWebviewJhActivityWebView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_web);

        initView();
        initWebView();
        initEvent();
        // initData comes last so the first page load is already seen by the clients set in
        // initEvent, which update the title and progress.
        initData();
    }

    private void initView() {
        mBtnBackJhActivityWebView = (Button) findViewById(R.id.btn_back);
        mTvTitleJhActivityWebView = (TextView) findViewById(R.id.tv_title);
        mProgressBar1JhActivityWebView = (ProgressBar) findViewById(R.id.progressBar1);
        mWebviewJhActivityWebView = (WebView) findViewById(R.id.webview);
    }

    private void initWebView() {
        WebSettings webSettings = mWebviewJhActivityWebView.getSettings();
        // 设置支持js
        webSettings.setJavaScriptEnabled(true);
        //设置允许js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Uses cached content when it is present, even if stale, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
    }

    private void initEvent() {

        mWebviewJhActivityWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                // Loading the link in this same view and returning true keeps navigation inside
                // this WebView instead of handing the URL to another app.
                view.loadUrl(urls);
                SensorsDataAutoTrackHelper.loadUrl2(view, urls);
                return true;
            }
        });

        mWebviewJhActivityWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitleJhActivityWebView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Progress runs from 0 to 100; at 100 the bar is hidden, and any lower value shows
                // it again, for example when a new link starts loading.
                if (newProgress == 100) {
                    mProgressBar1JhActivityWebView.setVisibility(View.GONE);
                } else {
                    mProgressBar1JhActivityWebView.setVisibility(View.VISIBLE);
                    mProgressBar1JhActivityWebView.setProgress(newProgress);
                }

            }
        });

        mBtnBackJhActivityWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, or with a null or empty URL, nothing is loaded and the WebView stays
        // blank.
        if (extras != null) {
            url = extras.getString(WED_URL);
            if (!TextUtils.isEmpty(url)) {
                mWebviewJhActivityWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(mWebviewJhActivityWebView, url);
            }
        }
    }
}
