/*
 * Binds an article to a second-floor description row by handing it to the base style tag's
 * setBaseInfo. The catalog item reaches the base at construction.
 */
package com.fenralia.app.fbnavsk;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;

/**
 * 二楼文章的说明：作者栏、图片数、来源与时间
 */
public class SecondFloorNewsDesHolder extends BaseCMSStyleTag implements CMSStyleItemHandle {

    public SecondFloorNewsDesHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        setBaseInfo(item);
    }
}
