/*
 * Binds an article into a row that shows one large image beside a pair of smaller ones and can
 * mirror that arrangement. setPhotoGroupExtraStyle fills the text views first. It then rewrites
 * the RelativeLayout rules of img1 and the double-image container so the large image sits on the
 * requested side, and sets the container width from the large image's height. Finally it loads up
 * to three tiles from the article's image JSON, with corner rounding mirrored to match the chosen
 * side.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraPhotoGroupStyle2ViewHolderTag extends ExtraBaseStyleViewHolderTag {


    public ViewGroup groupPhotoContainer;
    public ViewGroup doubleImageContainer;
    public TextView newsTitile;
    public TextView newsCommentLabel;
    public TextView time;
    public TextView source;

    public CornerBlurView img1;
    public CornerBlurView img2;
    public CornerBlurView img3;

    public ExtraPhotoGroupStyle2ViewHolderTag(View itemView) {
        super(itemView);
        groupPhotoContainer = (ViewGroup) Utility.findViewById(itemView, R.id.groupPhotoContainer);
        doubleImageContainer = (ViewGroup) Utility.findViewById(itemView, R.id.doubleImageContainer);
        newsTitile = itemView.findViewById(R.id.newsTitile);
        newsCommentLabel = itemView.findViewById(R.id.common_num);
        time = itemView.findViewById(R.id.time);
        source = itemView.findViewById(R.id.source);

        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);

    }


    public void setPhotoGroupExtraStyle(Context context, ArticleItem articleItem, boolean isImageOnRight) {

        PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The count comes first, followed by the localized suffix string.
        newsCommentLabel.setText("" + articleItem.getCommentCount() + getContext().getResources().getString(R.string.comment_one));

        // An empty date or source hides its view, so a recycled row does not keep the previous
        // article's text.
        if (!TextUtils.isEmpty(articleItem.getPublishdate_format())) {

            String lastUpdateTime = articleItem.getPublishdate_format();
            this.time.setText(lastUpdateTime);
            time.setVisibility(View.VISIBLE);
        } else time.setVisibility(View.GONE);

        if (TextUtils.isEmpty(articleItem.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(articleItem.getReferName());

        }


        int marginlr = (int) context.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int dimen3 = (int) context.getResources().getDimensionPixelSize(R.dimen.dimen3);
        int availableWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The container width below is half of this height minus the gap, scaled by 4:3, and the
        // integer division happens before the float multiply. For example, 400 px with a 9 px gap
        // gives 391 / 2 = 195, which becomes 260 px.
        int bigImageHeight = context.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);

        // 大图高度 bigImageHeight   下面两张小图的宽度是一样的； 就取两张小图直接的分隔线的宽度来算吧。
        int doubleImageWidth = (int) ((bigImageHeight - dimen3) / 2 * 1.3333334f);

        // Both casts require the parent of these views to be a RelativeLayout; the params are
        // changed in place and reassigned further down.
        RelativeLayout.LayoutParams _img1_layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        RelativeLayout.LayoutParams _doubleImageContainer_layoutParams = (RelativeLayout.LayoutParams) doubleImageContainer.getLayoutParams();

        if (isImageOnRight) {// true ==> img1 在左 img2 img3 在右

            // Holders are recycled, so each branch first removes the rules the other branch may
            // have added; otherwise img1 could keep both START_OF and END_OF against the
            // container.
            _img1_layoutParams.removeRule(RelativeLayout.END_OF);
            _doubleImageContainer_layoutParams.alignWithParent = true;
            _doubleImageContainer_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            _doubleImageContainer_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);

            // A rules entry of 0 means no anchor, so START_OF is added only when it is not already
            // set.
            if (_img1_layoutParams.getRules()[RelativeLayout.START_OF] == 0) {
                _img1_layoutParams.addRule(RelativeLayout.START_OF, R.id.doubleImageContainer);
            }


            // The dimen3 gap goes on whichever view follows the other, and the margins of the
            // other view are zeroed so values from an earlier bind do not carry over.
            _img1_layoutParams.setMarginStart(0);
            _img1_layoutParams.setMarginEnd(0);
            _doubleImageContainer_layoutParams.setMarginStart(dimen3);

        } else { // false = img1 在右； img2 img3 在左

            // Mirror of the branch above: the container is pinned to the parent's start and img1
            // is anchored after it.
            _doubleImageContainer_layoutParams.alignWithParent = false;
            _doubleImageContainer_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            _doubleImageContainer_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            _img1_layoutParams.removeRule(RelativeLayout.START_OF);

            if (_img1_layoutParams.getRules()[RelativeLayout.END_OF] == 0) {
                _img1_layoutParams.addRule(RelativeLayout.END_OF, R.id.doubleImageContainer);
            }

            _doubleImageContainer_layoutParams.setMarginStart(0);
            _doubleImageContainer_layoutParams.setMarginEnd(0);

            _img1_layoutParams.setMarginStart(dimen3);
        }

        img1.setLayoutParams(_img1_layoutParams);
        // The width is written into the params before they are reassigned, and the requestLayout
        // on the shared parent makes the new rules and width take effect.
        _doubleImageContainer_layoutParams.width = doubleImageWidth;
        doubleImageContainer.setLayoutParams(_doubleImageContainer_layoutParams);
        groupPhotoContainer.invalidate();
        groupPhotoContainer.requestLayout();

        JSONArray array = null;
        JSONObject jsonObject = null;

        try {
            // A null image field becomes the text null and fails to parse, leaving array null, so
            // all three tiles get the default drawable.
            array = new JSONArray(articleItem.getImage() + "");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        CornerBlurView[] images = new CornerBlurView[]{img1, img2, img3};

        for (int j = 0; j < 3; j++) {

            Drawable imageLoadDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

            // A missing or non-object entry leaves jsonObject null and falls through to the
            // default drawable.
            if (array != null && j < array.length()) {

                jsonObject = (JSONObject) array.optJSONObject(j);

            }  else {
                jsonObject = null;
            }

            float roundV = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);

            if (jsonObject != null) {
                // The corner arguments swap between the two sides to follow img1's position. img1
                // passes the radius in slots one and three here and in slots two and four in the
                // other branch. img3 uses slot four here and slot three there, and img2 uses slot
                // two here and slot one there.
                if (isImageOnRight) { // true
                    if (j==0) {
                        img1.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels-
                                FunKt.dp2px(getContext(),27),FunKt.dp2px(getContext(),187),jsonObject.optString("src")),roundV,0,roundV,0);
                    }else  if (j==2) {
                        img3.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30)/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),0,0,0,roundV);
                    }else {
                        img2.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30)/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),0,roundV,0,0);
                    }
                } else { // false
                    if (j==0) {
                        img1.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels-
                                FunKt.dp2px(getContext(),27),FunKt.dp2px(getContext(),187),jsonObject.optString("src"))
                                ,0,roundV,0,roundV);
                    }else  if (j==2) {
                        img3.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30)/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),0,0,roundV,0);
                    }else {
                        img2.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30)/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),roundV,0,0,0);
                    }
                }
            } else {
                images[j].load( imageLoadDrawable);
            }

        }


    }
}
