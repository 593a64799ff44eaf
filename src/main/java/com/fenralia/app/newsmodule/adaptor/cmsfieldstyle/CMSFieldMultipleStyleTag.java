/*
 * Binds an ArticleItem into the three-image CMS row. For each of img1 to img3, setCMSStyleItemData
 * sets the view's height to a 4:3 share of the screen width. It does this at once when the view is
 * already measured, or else from a pre-draw listener. It then loads the matching custom image path
 * when one exists. With the server round flag, the first and last images are loaded with corner
 * radii and the middle one without. getView picks the title layout from the config's three flag.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    CornerBlurView img1;
    CornerBlurView img2;
    CornerBlurView img3;

    public CMSFieldMultipleStyleTag(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        setBaseInfo(item);

        // Order matches the path index, so path i is loaded into images[i].
        final CornerBlurView[] images = {img1, img2, img3};

        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

        float defaultRadius = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);

        for (int i = 0; i < images.length; ++i) {
            final CornerBlurView itemImageView = images[i];
            // A view whose width is already measured is resized now. Otherwise the listener waits
            // for the first pre-draw with a positive width, removes itself and resizes, returning
            // true so that no frame is held back.
            if (itemImageView.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageView);
            } else {
                itemImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (itemImageView.getMeasuredWidth() > 0) {
                            itemImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageView);
                        }
                        return true;
                    }
                });
            }
            // Slots past the end of the path list get no new image, e.g. with two paths only img1
            // and img2 are loaded.
            boolean isImageExist = i < item.getCmsCustomStyle().getImgPath().size();
            if (isImageExist) {
                String url = item.getCmsCustomStyle().getImgPath().get(i);
                // Same share as in resizeItemImage: screen width less two dividers and two side
                // margins, split in three, e.g. (1080 − 2·6 − 2·45) / 3 = 326 px.
                int imgWidth = (img1.getResources().getDisplayMetrics().widthPixels - img1.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size) * 2
                        - img1.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr) * 2) / 3;
                // The request height is the fixed dimen87, not the 4:3 height set on the view.
                int imgHeight = (int) (img1.getResources().getDimension(R.dimen.dimen87));
                if (isRound) {
                    // The first and last images pass defaultRadius in opposite argument positions,
                    // and the middle image is loaded without radii.
                    if (i == 0) {
                        img1.load(FunKt.createNewUrl(img1.getContext(),
                                imgWidth, imgHeight, url),defaultRadius,0,defaultRadius,0);
                    } else if (i == 2) {
                        img3.load(FunKt.createNewUrl(img1.getContext(), imgWidth, imgHeight, url),0,defaultRadius,0,defaultRadius);
                    } else {
                        img2.load(FunKt.createNewUrl(img1.getContext(), imgWidth, imgHeight, url));
                    }
                } else {
                    images[i].load(FunKt.createNewUrl(img1.getContext(), imgWidth, imgHeight, url));
                }
            }
        }
    }

    @Override
    public void getView() {
        initSpiderView();
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree() == 1) {
            stateLayout = view.findViewById(R.id.stateLayout);
            readPlayView = view.findViewById(R.id.readPlayView);
            stateText = view.findViewById(R.id.stateText);
            newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            stateLayout = view.findViewById(R.id.stateLayout2);
            readPlayView = view.findViewById(R.id.readPlayView2);
            stateText = view.findViewById(R.id.stateText2);
            newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the view's own width and recomputes the per-image width from the screen, then sets
     * the height to that width divided by 4/3, e.g. 326 px gives 244 px; postInvalidate redraws
     * the whole row.
     */
    protected void resizeItemImage(View imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int divider = this.view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int lrPadding = this.view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int widthPerImage = (this.view.getResources().getDisplayMetrics().widthPixels - divider * 2 - lrPadding * 2) / 3;
        //图片宽高比
        float scale = 4 * 1f / 3;

        int imageHeight = (int) (widthPerImage / scale);

        params.height = imageHeight;
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        this.view.postInvalidate();
    }
}
