/*
 * Turns a catalog item into the Fragment for its module, chosen by the catalog_type string. A null
 * catalog, an unknown type, type "35" and a failure while setting up type "38" all return null.
 * Static flags let the map SDK setup for type "27" run once per process rather than on every call.
 * Type "48" builds its fragment by class name and passes an icon taken from the navigation data.
 */
package com.fenralia.app.appfactory.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.SDKInitializer;
import com.example.circleandburst.fragment.JHCircleMainFragment;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.jzdata.uartestdemo.WebShare;
import com.jzdata.uartestdemo.WebViewContentActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.NavigateBean;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;
import com.pgc.flive.manager.FLApiManager;
import com.stonesun.newssdk.NewsAgent;

public class SDKNavUtils {

	/**
	 * Instantiated by name in case "48", so this class is not referenced at compile time.
	 */
	final static String AnswerFragment = "com.torvarex.answer.fragment.AnswerFragmentForList";

	/**
	 * Process-wide; once true, later "27" requests skip SDK initialization.
	 */
	static boolean initialize_gx_map;
	static boolean initialize_uar;

	public static Fragment getFragment(CatalogItem catalog, Context context) {
		Fragment fragment = null;

		if (catalog != null) {
			// A null catalog_type makes the string switch throw a NullPointerException.
			switch (catalog.getCatalog_type()) {
				case "35":
					// Only moves a logged-in user's data across; no fragment is created, so null
					// is returned.
					UserInfo userInfo = UserInfo.getUserInfo(AppfacUserSDK.application);
					if (userInfo.isLogin()) {
						SDKUserTransfer.transformUser(userInfo, context);
					}
					String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).morefun2;
					if (URLUtil.isNetworkUrl(url)) {
						if ("/".equals(url.substring(url.length() - 1))) {
							url = url.substring(0, url.length() - 1);
						}
					}
					break;
				case "27"://地图
					// The map, live-API and GX config setup runs on the first "27" request only;
					// GXConfig is skipped if it was already set up elsewhere.
					if (!initialize_gx_map) {
						SDKInitializer.initialize(AppfacUserSDK.application);
						FLApiManager.getInstance(AppfacUserSDK.application);
						if (!GXConfig.isInit) {
							GXConfig.initGXConfig(AppfacUserSDK.application);
						}
						initialize_gx_map = true;
					}
					fragment = new MapFragment();
					Bundle bundle = new Bundle();  //创建一个Bundle对象
					NavigateBean navigateBean = new NavigateBean();
					// A non-numeric catid throws NumberFormatException, which is not caught here.
					navigateBean.setId(Integer.valueOf(catalog.getCatid()));
					navigateBean.setCategory(Integer.valueOf(catalog.getCatalog_type()));
					bundle.putParcelable("navigateBean", navigateBean);
					bundle.putParcelable("catalog", catalog);
					fragment.setArguments(bundle); //将Bundle添加至Fragment对象中

					break;

				case "32":
					fragment = new JHCircleMainFragment();
					break;
				case "33":
					fragment = new JHCommunityMainFragment();
					break;
				case "38":

					if (!initialize_uar) {
						initialize_uar = true;
					}

					// A non-Activity context makes the casts throw; the exception is swallowed and
					// null is returned.
					try {
						NewsAgent.init((Activity) context);

						NewsAgent.setShowShare(new WebShare((Activity) context), "详情页面");

						NewsAgent.setContentViewActivity(new WebViewContentActivity(), "详情页面");


						// Appending "" turns the tag into text, whatever its type.
						NewsAgent.createDefaultRecomFragment(
								"默认推荐",
								catalog.getNavigate().getQuanguodangmei_tag()+"", "详情页面");
						// Fetched by the same label it was created under just above.
						fragment = NewsAgent.getDefaultRecomFragment("默认推荐");
					} catch (Exception e) {
					}

					break;
				case "48"://问答
					Bundle answerBundle = new Bundle();
					// For second-level navigation, the icon is taken from the first child whose
					// category is "48"; with no match the bundle stays empty.
					if (catalog.getNavigate() != null && catalog.getNavigate().getIs_second_navigate() == 1) {
							if (catalog.getNavigate().getCategoryChildren() != null) {
								for (int i = 0; i < catalog.getNavigate().getCategoryChildren().size(); i++) {
									if ("48".equals(((Navigate.CategoryChildren) catalog.getNavigate().getCategoryChildren().get(i)).category)) {
										answerBundle.putString(Intent.ACTION_ATTACH_DATA, ((Navigate.CategoryChildren) catalog.getNavigate().getCategoryChildren().get(i)).getNavigate().getQuestion_answer_icon());
										break;
									}
								}
							}
					} else if (catalog.getNavigate() != null) {
						answerBundle.putString(Intent.ACTION_ATTACH_DATA,
								catalog.getNavigate().getQuestion_answer_icon());
					}
					// Built by reflection from the class name, carrying the icon, if any, under
					// the Intent.ACTION_ATTACH_DATA key.
					fragment = Fragment.instantiate(context, AnswerFragment, answerBundle);
					break;
			}
		}
		return fragment;
	}
}
