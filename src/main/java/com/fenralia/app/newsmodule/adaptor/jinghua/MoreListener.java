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
        // Catalog type "7" opens its screen by class name, so that class must be present at
        // runtime; every other type opens NewsListActivity.
        if ("7".equals(catalogItem.getCatalog_type())){
            it.setClassName(v.getContext(), "com.fenralia.app.interact.activity.MoreInteractActivity");
        }else {
            it.setClass(v.getContext(), NewsListActivity.class);
        }
        // Both targets receive the catalog under the "catalog" key.
        it.putExtra("catalog", catalogItem);
        v.getContext().startActivity(it);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
