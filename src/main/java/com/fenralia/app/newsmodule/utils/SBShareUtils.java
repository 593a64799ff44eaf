/*
 * Extends the base share grid with two poster entries and with removal by label; each method edits
 * the inherited BaseShareGridData list in place.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

/**
 * 文章分享面板：在基础平台之外加海报分享与保存海报
 */
public class SBShareUtils extends ShareGridDataUtil {

    public static final String SharePoster = "分享海报";
    public static final String Save2Phone = "保存图片";

    public void removeGridItem(String label) {
        // Walks backwards so that removing index i does not shift entries not yet checked; every
        // item carrying the label is removed, not just the first.
        for (int i = BaseShareGridData.size() - 1; i >= 0; i--) {
            if (label.equals(BaseShareGridData.get(i).label)) {
                BaseShareGridData.remove(i);
            }
        }
    }

    public void addPosterShareItem() {
        // Each call appends another entry, so calling twice adds a duplicate.
        BaseShareGridData.add(new ShareGridItem(SharePoster, R.drawable.share_poster_ico, SharePoster));
    }

    public void addSavePosterImage() {
        BaseShareGridData.add(new ShareGridItem(Save2Phone, R.drawable.share_poster_ico, Save2Phone));
    }
}
