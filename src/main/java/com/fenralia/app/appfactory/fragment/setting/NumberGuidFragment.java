/*
 * Loads the statement returned by getDeclared into the inherited web view as HTML built by
 * buildHtml, then passes the same page to the SensorsData helper. Failure and other-data replies
 * hide the loading image, and so does a successful load. A reply with state false or without a
 * data object leaves the image shown.
 */
package com.fenralia.app.appfactory.fragment.setting;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class NumberGuidFragment extends WebViewFragment {
    @Override
    protected void initOther() {
        DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver reciver) {
                if (reciver.state) {
                    JSONObject data = reciver.orginData.optJSONObject("data");
                    if (data != null) {
                        // An absent statement field falls back to an empty string before it is
                        // wrapped.
                        String articleContent = data.optString("statement", "");
                        String html = buildHtml(articleContent);
                        // The HTML string is loaded with an about:blank base URL rather than
                        // fetched from a page address.
                        mWebBrowser.loadDataWithBaseURL("about:blank",
                                html,
                                "text/html", "UTF-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebBrowser, "about:blank",
                                html,
                                "text/html", "UTF-8", null);
                        setLoadImageGone();
                    }
                }
            }

            @Override
            public void Failure(Object o) {
                setLoadImageGone();
            }

            @Override
            public void otherData(String s) {
                setLoadImageGone();
            }
        }, new BaseMessageReciver());
    }

    /**
     * 重新组装文章内容
     *
     * @param content 原文章内容
     */
    protected String buildHtml(String content) {
        // Each newline is replaced by <br> inside a size-13 font tag, so "x\ny" renders as two
        // lines.
        return "<html>" +
                "<title></title>" +
                "<body></body>" +
                "<font size=\"13\">" + content.replaceAll("\n", "<br>") +
                "</font>" +
                "</html>";
    }
}
