package com.fenralia.app.newsmodule.fragment.webview;

import android.view.View;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;

/**
 * 网页片段：网页与加载图，子类在 initOther 中加载内容
 */
public class WebViewFragment extends BaseFragment {

    protected WebBrowser mWebBrowser;
    private View loadImage;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initView() {
        mWebBrowser = (WebBrowser) findViewById(R.id.web_browser);
        loadImage = findViewById(R.id.load_image);
    }

    /** 隐藏加载图 */
    protected void setLoadImageGone() {
        loadImage.setVisibility(View.GONE);
    }
}
