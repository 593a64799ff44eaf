/*
 * Shows the statement text from getDeclared in the inherited web view. On a reply with state true
 * and a data object, the statement field is wrapped by buildHtml, loaded as an HTML string, and
 * then passed to the SensorsData helper with the same arguments. The loading image is hidden on
 * failure, on other data, and after a successful load. It stays visible when state is false or the
 * data object is missing.
 */
package com.fenralia.app.appfactory.fragment.setting;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class DeclareFragment extends WebViewFragment {
    @Override
    protected void initOther() {
        DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver reciver) {
                if (reciver.state) {
                    JSONObject data = reciver.orginData.optJSONObject("data");
                    if (data != null) {
                        // A missing statement gives an empty string, so buildHtml never receives
                        // null from this path.
                        String articleContent = data.optString("statement", "");
                        String html = buildHtml(articleContent);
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
        // Newlines become <br>, so line breaks in the plain text show in the page; "a\nb" renders
        // as a, a break, then b.
        return "<html>" +
                "<title></title>" +
                "<body></body>" +
                "<font size=\"13\">" + content.replaceAll("\n", "<br>") +
                "</font>" +
                "</html>";
    }
}
