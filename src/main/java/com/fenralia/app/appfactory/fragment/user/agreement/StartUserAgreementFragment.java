/*
 * Shows one agreement text in a web view, chosen by the int type that getInstance stores in the
 * arguments. Type 0 loads the statement from getDeclared, type 1 loads the privacy text from the
 * privacy-policy observable, and any other value loads nothing. The HTML string from either reply
 * goes straight into webBrowser and then to the SensorsData helper. The RxJava subscription is
 * kept so onDestroy can dispose it, and the lifecycle overrides forward page events to the
 * SensorsData helper.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class StartUserAgreementFragment extends Fragment {

    WebBrowser webBrowser;
    /**
     * 视图
     */
    View rootView;

    private Disposable loadDisposable;
    /**
     * Builds the fragment with its type in the arguments, so the type survives re-creation; 0
     * selects the statement and 1 the privacy policy.
     */
    public static StartUserAgreementFragment getInstance(int type) {
        StartUserAgreementFragment fragment = new StartUserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_agreement_detail, container, false);
        webBrowser = rootView.findViewById(R.id.wb_user_agreement_content);
        // The requests are only started here; the loading layout is hidden right after, not when
        // the text arrives.
        initOther();
        rootView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Disposing stops the privacy-policy subscription from delivering into this fragment once
        // it is destroyed; the getDeclared request is not held here.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroy();
    }

    protected void initOther() {
        try {
            Bundle bundle = getArguments();
            // Missing arguments throw here and are caught by the outer try, so nothing loads.
            int type = bundle.getInt("type");

            switch (type) {
                case 0:
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Success(BaseMessageReciver reciver) {
                            if (reciver.state) {
                                JSONObject data = reciver.orginData.optJSONObject("data");
                                if (data != null) {
                                    try {
                                        String articleContent = data.optString("statement", "");
                                        // The statement is loaded as-is without buildHtml, so
                                        // newlines in it are not turned into <br>.
                                        webBrowser.loadDataWithBaseURL("about:blank",
                                                articleContent,
                                                "text/html", "UTF-8", null);
                                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webBrowser, "about:blank",
                                                articleContent,
                                                "text/html", "UTF-8", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        // Failure and other-data replies leave the web view empty.
                        @Override
                        public void Failure(Object o) {

                        }

                        @Override
                        public void otherData(String s) {

                        }
                    }, new BaseMessageReciver());
                    break;
                case 1:
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so that onDestroy can dispose the subscription.
                            loadDisposable = d;
                        }

                        @Override
                        public void onNext(JSONObject data) {
                            // Only a reply with state true is shown; the text is read from
                            // data.meta.privacy.
                            if (data.optBoolean("state")) {
                                try {
                                    JSONObject datas = data.optJSONObject("data");
                                    if (datas != null) {
                                        JSONObject meta = datas.optJSONObject("meta");
                                        // A missing meta object throws here and is caught below,
                                        // leaving the page empty.
                                        String articleContent = meta.optString("privacy");

                                        webBrowser.loadDataWithBaseURL("about:blank",
                                                articleContent,
                                                "text/html", "UTF-8", null);
                                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webBrowser, "about:blank",
                                                articleContent,
                                                "text/html", "UTF-8", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps text in a size-13 font tag with newlines turned into <br>, so "x\ny" renders as two
     * lines.
     */
    protected String buildHtml(String content) {
        return "<html>" +
                "<title></title>" +
                "<body></body>" +
                "<font size=\"13\">" + content.replaceAll("\n", "<br>") +
                "</font>" +
                "</html>";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards each show or hide change to the SensorsData helper so this fragment is tracked
        // as a page.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports each resume of this fragment to the SensorsData helper.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the new view and saved state to the SensorsData helper once the view exists.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards changes of the visible-to-user hint to the SensorsData helper.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
