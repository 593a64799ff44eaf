/*
 * Shows a video's introduction, either as an HTML body in a web view or as a plain-text summary in
 * a TextView, choosing by the component's widget value. initView looks up both views and tunes the
 * web view's layout, and setBuildData fills and shows one of them from articleItem. The whole part
 * is hidden when the chosen text is empty. The network callbacks do nothing, so display depends
 * only on the item data.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PartVideoIntroduction extends BaseRelatedView {
	TextView mIntroduce;
	 WebBrowser mNewsContentView;

	public PartVideoIntroduction(Context context) {
		super(context);
		initView();
	}

	public PartVideoIntroduction(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}

	public PartVideoIntroduction(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public PartVideoIntroduction(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}


	@Override
	public void initView() {
		super.initView();
		mIntroduce = (TextView) mView.findViewById(R.id.video_sums);
		mNewsContentView = (WebBrowser) mView.findViewById(R.id.mNewsContentView);
		// Fits the page to the view width and reflows text into one column, so article HTML needs
		// no horizontal scrolling.
		mNewsContentView.getSettings().setLoadWithOverviewMode(true);
		mNewsContentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		View view = mView.findViewById(R.id.qingdao_separate);
		view.setVisibility(View.GONE);
	}

	@Override
	void onNetDataFailure(Object obj) {

	}

	@Override
	void onNetDataSuccess(ArticleListData obj) {

	}


	/**
	 * Hides the top and bottom "more" containers, so this part never shows expand controls.
	 */
	@Override
	public void setExpandStyle() {
		mTopMoreContainer.setVisibility(View.GONE);
		mFootMoreContainer.setVisibility(View.GONE);
	}

	@Override
	public void setBuildData() {
		super.setBuildData();
		// With a null articleItem nothing is changed, and the part keeps its previous visibility
		// and content.
		if (articleItem != null) {
			if (componentItem.getWidget() == 1014) {
				String content = articleItem.getContent();
				if (!TextUtils.isEmpty(content)) {
					setVisibility(VISIBLE);
					mNewsContentView.setVisibility(VISIBLE);
					// The custom font applies only when the use_custom_font string resource is
					// exactly "1".
					String fontEnable = mContext.getResources().getString(R.string.use_custom_font);
					if ("1".equals(fontEnable)) {
						int res = Utility.getResId(mContext, "font", "raw");
						if (res > 0) {
							try {
								PackageManager packageManager = mContext.getPackageManager();
								PackageInfo packInfo = null;
								packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
								// The version name is part of the cache path, so each app version
								// copies the raw font once and later calls reuse the file.
								String destFilePath = FileUtil.CACHE + packInfo.versionName + "font.ttf";
								if (!FileUtil.isFileEnable(destFilePath)) {
									Log.w("APPTAG", "copy font " + AssetsManager.copyRawFile2SDCard(mContext, res, destFilePath));
								}
								// If any step throws, the exception is only printed and the
								// placeholder stays in the HTML unreplaced.
								content = content.replaceAll("APPFACTORY_CLIENT_LOCAL_FONT_SRC", "file://" + destFilePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// In HTML mode the summary TextView stays hidden so only the web view shows.
					mIntroduce.setVisibility(GONE);
					mNewsContentView.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
					SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mNewsContentView, null, content, "text/html; charset=utf-8", "utf-8", null);
				} else {
					setVisibility(GONE);
				}

			} else {
				// With any other widget value the summary text is shown instead, and an empty
				// summary hides the whole part.
				if (TextUtils.isEmpty(articleItem.getSummary())) {
					setVisibility(GONE);
				} else {
					setVisibility(VISIBLE);
					mIntroduce.setText(articleItem.getSummary() + "");
				}
			}
		}
	}

	@Override
	int getViewLayOutId() {
		return R.layout.part_video_introduce;
	}
}
