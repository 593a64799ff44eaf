package com.fenralia.app.appfactory;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 开屏广告详情页
 */
public class StartAdInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad_info);
        TextView title = findViewById(R.id.ad_title);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ad_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.ad_web);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
