/*
 * Shows one of three HTML documents in a WebBrowser, picked by the int "type" argument: 0 is the
 * user agreement, 1 the privacy policy, 2 the account-logout explanation. initView shows a loading
 * state and binds the browser, then initOther reads the type and starts the matching request. Each
 * request renders the returned HTML and closes the state view, or shows a "network" or "noContent"
 * state. The Rx-based requests for types 1 and 2 keep their subscription in loadDisposable for
 * onDestroy to cancel. Type 2 also reveals a checkbox that enables a button leading to
 * UserLogoutActivity.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends BaseFragment {

	/**
	 * Bound in initView; every load callback writes into it, so it must be bound before any
	 * response is handled.
	 */
	WebBrowser webBrowser;

	/**
	 * Holds the subscription of the Rx load (type 1 or 2); type 0 uses a callback and leaves this
	 * null.
	 */
	private Disposable loadDisposable;

	/**
	 * The type is stored under "type", which initOther reads back; a value outside 0 to 2 starts
	 * no request, so the loading state stays up.
	 */
	public static UserAgreementFragment getInstance(
			int type//type 0 ： 用户协议 1:个人信息隐私权 2：注销说明文件
	) {
		UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		userAgreementFragment.setArguments(bundle);
		return userAgreementFragment;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_user_agreement_detail;
	}

	@Override
	public void onDestroy() {
		// Disposing stops any further onNext on a destroyed view; clearing the field makes a
		// second call harmless.
		if (loadDisposable != null) {
			loadDisposable.dispose();
			loadDisposable = null;
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		initStateView();
		// Every load path later replaces this state, either with closeStateView or with a
		// "network" or "noContent" state.
		showStateView("loading", false);
		webBrowser = (WebBrowser) findViewById(R.id.wb_user_agreement_content);
	}

	@Override
	protected void initOther() {
		super.initOther();
		try {
			// If the fragment was built without getInstance, getArguments() is null and the
			// NullPointerException is caught below, leaving the loading state visible.
			int type = getArguments().getInt("type");
			switch (type){
				case 0:
					loadUserDeclareGson();
					break;
				case 1:
					loadPrivacyPolicy();
					break;
				case 2:
					loadLogoutIllustrate();
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadLogoutIllustrate() {
		DataInvokeUtil.getLanmeLorApi().getLogoutIllustrate().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
				loadDisposable = d;
			}

			@Override
			public void onNext(@NonNull JSONObject jsonObject) {
				Log.d(TAG, "get Logout  success");
				// A false or missing "state" renders nothing and changes no state view.
				if (jsonObject.optBoolean("state")) {
					try {
						JSONObject jsonObjectData = jsonObject.optJSONObject("data");
						if (jsonObjectData != null) {
							// A missing "meta" object makes this throw a NullPointerException,
							// which the catch turns into the "noContent" state.
							String policy = jsonObjectData.optJSONObject("meta").optString("account_log_off");
							webBrowser.loadDataWithBaseURL("about:blank", policy, "text/html", "UTF-8", null);
							// The analytics helper receives exactly the same arguments as the real
							// load above.
							SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webBrowser,"about:blank", policy, "text/html","UTF-8",null);
							closeStateView();

							// 添加 复选框
							AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.check_agree);

							// Button tint lists need API 21; older devices keep the default
							// checkbox look.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								// ColorStateList uses the first state set that matches, so checked
								// is tested before unchecked.
								int[][] states = new int[][]{
										new int[]{android.R.attr.state_checked}, // 选中状态
										new int[]{-android.R.attr.state_checked}, // 未选中状态
								};
								int[] colors = new int[]{
										DefaultBgUtil.getTintColor(requireContext()),       // 选中状态下的颜色
										Color.parseColor("#E9E9E9")   // 未选中状态下的颜色
								};

								ColorStateList tintList = new ColorStateList(states, colors);
								checkBox.setButtonTintList(tintList);
							}
							checkBox.setVisibility(View.VISIBLE);

							// 确定注销 按钮
							TextView tv_logout_account = (TextView) findViewById(R.id.tv_logout_account);
							// mutate() gives this button its own drawable state, so tinting it
							// does not recolour other users of the same resource.
							Drawable drawable = ContextCompat.getDrawable(tv_logout_account.getContext(), R.drawable.bg_radio_6_btn).mutate();
							Drawable mDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable);
							tv_logout_account.setBackground(mDrawable);
							tv_logout_account.setVisibility(View.VISIBLE);
							// Confirming opens the logout screen and finishes the host activity,
							// so the user cannot return here with Back.
							tv_logout_account.setOnClickListener(v -> {
								startActivity(new Intent(getActivity(), UserLogoutActivity.class));
								getActivity().finish();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							});

							// setOnClickListener makes a view clickable, so clickability is
							// switched off after it; the checkbox alone turns it back on.
							tv_logout_account.setClickable(false);

							// Checked gives an active button in the app tint colour; unchecked
							// returns it to the same grey, unclickable look as the start.
							checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if (isChecked) {
										tv_logout_account.setClickable(true);
										Drawable drawable = ContextCompat.getDrawable(tv_logout_account.getContext(), R.drawable.bg_radio_6_btn).mutate();
										Drawable mDrawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(requireContext()), drawable);
										tv_logout_account.setBackground(mDrawable);
									} else {
										tv_logout_account.setClickable(false);
										Drawable drawable = ContextCompat.getDrawable(tv_logout_account.getContext(), R.drawable.bg_radio_6_btn).mutate();
										Drawable mDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable);
										tv_logout_account.setBackground(mDrawable);
									}
									SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
								}
							});



						}
					} catch (Exception e) {
						// Any parse or render failure in the block above ends in the empty-content
						// state.
						e.printStackTrace();
						showStateView("noContent", false);
					}
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				// Any request error ends in the network-error state.
				Log.e(TAG, "getPrivacyPolicy onError ");
				showStateView("network", false);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Same flow as the logout load, but reads meta.privacy and adds no checkbox or button.
	 */
	private void loadPrivacyPolicy() {
		DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
				loadDisposable = d;
			}

			@Override
			public void onNext(@NonNull JSONObject jsonObject) {
				Log.d(TAG, "getPrivacyPolicy success");
				if (jsonObject.optBoolean("state")) {
					try {
						JSONObject jsonObjectData = jsonObject.optJSONObject("data");
						if (jsonObjectData != null) {
							String policy = jsonObjectData.optJSONObject("meta").optString("privacy");
							webBrowser.loadDataWithBaseURL("about:blank", policy, "text/html", "UTF-8", null);
							SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webBrowser,"about:blank", policy, "text/html","UTF-8",null);
							closeStateView();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showStateView("noContent", false);
					}
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				Log.e(TAG, "getPrivacyPolicy onError ");
				showStateView("network", false);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Type 0 goes through a callback rather than Rx, so there is no subscription for onDestroy to
	 * cancel.
	 */
	private void loadUserDeclareGson() {
		DataInvokeUtil.getDeclared(
				new LoadNetworkBack<BaseMessageReciver>() {
					@Override
					public void Success(BaseMessageReciver messageReciver) {

						if (messageReciver.state) {
							JSONObject jsonObject = messageReciver.orginData.optJSONObject("data");
							if (jsonObject != null) {
								try {
									// With the "" default, a missing "statement" renders a blank
									// page and still closes the loading state.
									String html = jsonObject.optString("statement", "");
									webBrowser.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
									SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webBrowser,"about:blank", html, "text/html","UTF-8",null);
									closeStateView();
								} catch (Exception e) {
									e.printStackTrace();
									showStateView("noContent", false);
								}
							}
						}

					}

					@Override
					public void Failure(Object errmsg) {
						showStateView("network", false);
					}

					@Override
					public void otherData(String data) {
						// Non-standard data only clears the loading state; the browser stays
						// empty.
						closeStateView();
					}
				}, new BaseMessageReciver());
	}

	protected String buildHtml(String context) {
		return "<html><title></title><body></body><font size=\"13\">"
				+ context.replaceAll("\n", "<br>") + "</font></html>";
	}

}
