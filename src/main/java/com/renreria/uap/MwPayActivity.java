/*
 * Hosts a payment web page in a WebView and connects it to native payment calls. The page is
 * loaded from the "url" extra and uses the payplatAPP JavaScript object to start a WeChat payment
 * or a PayPlugin payment, show a toast, ask whether an "isH5" extra was given, or close the screen
 * with an order number, result code and redirect URL. A "WEIXIN_PAY" broadcast's code is passed
 * back to the page's appPayCallback function. On destroy the activity broadcasts
 * "WEIXIN_PAY_RESULT" with the values last set by close, or with the defaults.
 */
package com.renreria.uap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MwPayActivity extends Activity {

	private final String TAG = getClass().getSimpleName();
	private WebView webView;
	/**
	 * Static, so the IWXAPI created from the first appid seen by wxPay is reused by later
	 * instances of this activity, even if they pass another appid.
	 */
	private static IWXAPI msgApi;
	private boolean isH5 = false;
	private String orderNo = "";
	/**
	 * The result broadcast sends these defaults when the page never calls close.
	 */
	private String resultCode = "-1";
	private String redirectUrl = "";
	private Receiver receiver = new Receiver();
	/**
	 * Tracks registration because the receiver is registered only when a url was supplied;
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ViewGroup.LayoutParams mParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(mParent);
		layout.setOrientation(LinearLayout.VERTICAL);

		// 创建WebView, 将WebView添加到parent中
		webView = new WebView(this);
		webView.setLayoutParams(mParent);
		WebSettings mSeting = webView.getSettings();
		mSeting.setDefaultTextEncodingName("utf-8");
		mSeting.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PayplatAPP(), "payplatAPP");
		webView.setWebViewClient(new WebViewClient() {
			// Each navigation loads in this same WebView instead of being handed to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		layout.addView(webView);
		setContentView(layout);

		super.onCreate(savedInstanceState);

		// 加载传过来的Url
		String url = getIntent().getStringExtra("url");
		// Only the extra's presence counts: any value, even an empty string, makes isH5 true.
		isH5 = getIntent().getStringExtra("isH5") != null;
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
			SensorsDataAutoTrackHelper.loadUrl2(webView, url);
			// registerReceiver Receiver
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("WEIXIN_PAY");
			// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
			registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
			receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		 if (receiverRegistered) {
			 unregisterReceiver(receiver);
			 receiverRegistered = false;
		 }
		 Intent intent = new Intent();
		 intent.putExtra("orderNo", orderNo);
		 intent.putExtra("resultCode", resultCode);
		 intent.putExtra("redirectUrl", redirectUrl); 
		 intent.setAction("WEIXIN_PAY_RESULT");
		 // Sent on every destroy, including a back press out of the page, so listeners get a
		 // result even when close was never called.
		 sendBroadcast(intent);
		super.onDestroy();
	}

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("WEIXIN_PAY")) {
				// 转义后再拼入JS，避免注入
				String safeCode = String.valueOf(intent.getStringExtra("code"))
						.replace("\\", "\\\\").replace("'", "\\'");
				// A missing code extra reaches the page as the text null, because String.valueOf
				// turns null into that string.
				String script = "javascript:appPayCallback('" + safeCode + "')";
				webView.loadUrl(script);
				SensorsDataAutoTrackHelper.loadUrl2(webView, script);
				// Keeps the raw, unescaped code, not the escaped copy sent to the page.
				payResult = intent.getStringExtra("code");
			}
		}
	}

	private String payResult;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: { // 是否触发按键为back键
				// The back key first walks back through the WebView's history, and only when there
				// is no history left does the activity handle it normally.
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	//===========================APP>H5 js==============================//
	private final class PayplatAPP {

		/**
		 * Copies the page's values unchanged into a PayReq; sendReq only dispatches the request,
		 * and no result comes back from this method.
		 */
		@JavascriptInterface
		public void wxPay(String appid, String partnerid, String prepayid,
				String packagevalue, String noncestr, String timestamp,
				String sign) {

			if (null == msgApi) {
				msgApi = WXAPIFactory.createWXAPI(MwPayActivity.this, appid);
			}

			PayReq wxReq = new PayReq();
			wxReq.appId = appid;

			wxReq.partnerId = partnerid;
			wxReq.prepayId = prepayid;
			wxReq.packageValue = packagevalue;
			wxReq.nonceStr = noncestr;
			wxReq.timeStamp = timestamp;
			wxReq.sign = sign;
			msgApi.sendReq(wxReq);
		}

		@JavascriptInterface
		public void wftPay(String appid, String token) {
			RequestMsg msg = new RequestMsg();
			msg.setTokenId(token);
			// The trade type is fixed to MainApplication.WX_APP_TYPE, and only the token and appid
			// come from the page.
			msg.setTradeType(MainApplication.WX_APP_TYPE);
			msg.setAppId(appid);
			PayPlugin.unifiedAppPay(MwPayActivity.this, msg);

		}

		/**
		 * 显示H5传入的提示信息
		 */
		@JavascriptInterface
		public void alert(String msg) {
			Toast.makeText(MwPayActivity.this, msg, Toast.LENGTH_LONG).show();
		}
		
		/**
		 * 关闭页面
		 * @param orderNo 订单号
		 * @param resultCode 支付结果
		 */
		@JavascriptInterface
		public void close(String orderNo, String resultCode, String redirectUrl) {
			// The fields are set before finish so that the broadcast sent from onDestroy carries
			// these values.
			MwPayActivity.this.orderNo = orderNo;
			MwPayActivity.this.resultCode = resultCode;
			MwPayActivity.this.redirectUrl = redirectUrl;
			finish();
		}
		
		@JavascriptInterface
		public boolean isH5(){
			// Tells the page whether the launching intent had an "isH5" extra.
			return isH5;
		}
	}

}
