/*
 * Binds one article to a list item that shows a single image with title and info views.
 * setCMSStyleItemData inflates the item, fills the shared base info, sizes the image from the
 * screen width and loads the first custom-style image path. getView looks up the child views into
 * fields, most of them inherited, that the binding then uses.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    public CornerBlurView mImageView;

    public CMSFieldOnlyImgTag(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        setBaseInfo(articleItem);
        // Holds the screen width in pixels, not a density; for example, 1080 gives an image height
        // of 240.
        float density = view.getResources().getDisplayMetrics().widthPixels;
        // Image height is a fixed fraction of the screen width
        mImageView.getLayoutParams().height = (int) (density / 4.5f);
        // Needed so the changed height takes effect on the next layout pass.
        mImageView.requestLayout();
        // With an empty path list, no image is requested.
        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
            // Requests an image as wide as the screen less dimen24 and as tall as the view.
            String url = FunKt.createNewUrl(mImageView.getContext(),
                    (int) (density - mImageView.getResources().getDimension(R.dimen.dimen24)),
                    mImageView.getLayoutParams().height, articleItem.getCmsCustomStyle().getImgPath().get(0));
            // Whether corners are rounded follows the app server config.
            mImageView.load(url, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
        }
    }

    @Override
    public void getView() {
        initSpiderView();
        mImageView = Utility.findViewById(view, R.id.onlyImageView);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        stateLayout = view.findViewById(R.id.stateLayout);
        readPlayView = view.findViewById(R.id.readPlayView);
        stateText = view.findViewById(R.id.stateText);
        newsTitle = view.findViewById(R.id.newsTitle);
        // Uses the first title layout and hides the alternative one.
        view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
    }
}
