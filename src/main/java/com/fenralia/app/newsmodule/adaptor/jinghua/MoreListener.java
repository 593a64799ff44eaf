/*
 * Opens NewsListActivity for one catalog when the view it is attached to is clicked, handing over
 * the CatalogItem under the "catalog" extra, then reports the click to Sensors Analytics.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MoreListener implements View.OnClickListener {
    CatalogItem catalogItem;

    public MoreListener(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        // Every catalog type, the interaction type "7" included, opens its list in NewsListActivity.
        it.setClass(v.getContext(), NewsListActivity.class);
        // The receiving activity has to read the same "catalog" key. putExtra only accepts the
        // CatalogItem if it is Serializable or Parcelable.
        it.putExtra("catalog", catalogItem);
        v.getContext().startActivity(it);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
