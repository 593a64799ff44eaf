/*
 * Shows a single detail-page ad built from an article. On first bind a ViewStub root is inflated,
 * the article logo is loaded as the image, and a tap opens the article. The close button detaches
 * the ad view from its parent.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DetailAdvBaseHolder extends BaseViewHolder implements View.OnClickListener {
    View adCloseBtn;
    NetImageViewX advImg;
    public DetailAdvBaseHolder(View view) {
        super(view);
    }

    public void setAdData(ArticleItem data) {
        // On the first call rootView is the stub. Inflating it replaces the stub and rootView then
        // points at the real layout, so later calls skip this step.
        if (rootView instanceof  ViewStub) {
            rootView = ((ViewStub) rootView).inflate();
        }

        adCloseBtn = Utility.findViewById(rootView, R.id.adCloseBtn);
        adCloseBtn.setOnClickListener(this);

        advImg = (NetImageViewX) Utility.findViewById(rootView, R.id.advImg);
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();
        advImg.load(data.getLogo());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.setType(100861);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), 100861, data, new CatalogItem());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Removes the ad view from its parent. It does nothing when there is no root or the root is
     * already detached.
     */
    public void dispose() {
        if (rootView != null) {
            if(rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        dispose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
