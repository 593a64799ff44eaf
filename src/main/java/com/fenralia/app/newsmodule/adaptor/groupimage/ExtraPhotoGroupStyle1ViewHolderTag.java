/*
 * Binds one article into a photo-group list row: the title with a pay label, the publish time, the
 * comment count, the source, an image-count tip and up to three image tiles. The three-argument
 * setPhotoGroupExtraStyle stores showBottom, runs the two-argument binder, then switches between
 * the tile strip and the large tip. The binder reads the stored showBottom field to decide between
 * filling three tiles from the article's image JSON and loading only the first tile from its logo.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

public class ExtraPhotoGroupStyle1ViewHolderTag extends ExtraBaseStyleViewHolderTag {


    public LinearLayout doubleImageContainer;
    public TextView newsTitile;
    public TextView tvNewsTip;

    public CornerBlurView img1;
    public CornerBlurView img2;
    public CornerBlurView img3;
    public TextView commentNum;
    public TextView time;
    public TextView source;
    public TextView tvNewsTipBig;
    /**
     * Read by the two-argument binder but assigned only by the three-argument overload, so calling
     * the binder directly reuses the value from this holder's last bind, or false on a fresh
     * holder.
     */
    boolean showBottom;

    public ExtraPhotoGroupStyle1ViewHolderTag(View itemView) {
        super(itemView);
        doubleImageContainer = (LinearLayout) Utility.findViewById(itemView, R.id.doubleImageContainer);
        newsTitile = itemView.findViewById(R.id.newsTitile);
        tvNewsTip = itemView.findViewById(R.id.tvNewsTip);
        tvNewsTipBig = itemView.findViewById(R.id.tvNewsTipBig);

        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);
        commentNum = itemView.findViewById(R.id.common_num);
        time = itemView.findViewById(R.id.time);
        source = itemView.findViewById(R.id.source);

    }


    public void setPhotoGroupExtraStyle(Context context, ArticleItem articleItem, boolean showBottom) {

        // Must be set before the call below, because that binder branches on this field and not on
        // a parameter.
        this.showBottom = showBottom;
        setPhotoGroupExtraStyle(context, articleItem);

        if (!showBottom) {

            doubleImageContainer.setVisibility(View.GONE);
            tvNewsTipBig.setVisibility(View.VISIBLE);

        } else {
            doubleImageContainer.setVisibility(View.VISIBLE);
            tvNewsTipBig.setVisibility(View.GONE);

        }

    }

    public void setPhotoGroupExtraStyle(Context context, ArticleItem articleItem) {


        PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // An empty or null formatted date hides the time view, so a recycled row does not keep the
        // previous article's time.
        if (!TextUtils.isEmpty(articleItem.getPublishdate_format())) {

            String lastUpdateTime = articleItem.getPublishdate_format();

            this.time.setText(lastUpdateTime);
            time.setVisibility(View.VISIBLE);
        } else time.setVisibility(View.GONE);
        // The count is placed directly before the localized suffix, so 12 comments gives "12"
        // followed by that string.
        commentNum.setText("" + articleItem.getCommentCount() + getContext().getResources().getString(R.string.comment_one));

        if (TextUtils.isEmpty(articleItem.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(articleItem.getReferName());

        }

        tvNewsTip.setVisibility(View.VISIBLE);

        // Both tips get the same count with the picture character appended; the caller's
        // showBottom branch decides which one is visible.
        tvNewsTip.setText("" + articleItem.getImage_counts() + "图");
        tvNewsTipBig.setText("" + articleItem.getImage_counts() + "图");

        Drawable drawable = ContextCompat.getDrawable(tvNewsTip.getContext(), R.drawable.icon_image_model_img);
        tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvNewsTipBig.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        JSONArray array = null;
        JSONObject jsonObject = null;

        try {
            // Appending "" turns a null image field into the text null, which does not parse as an
            // array; on any parse failure array stays null and every tile below falls back to the
            // default drawable.
            array = new JSONArray(articleItem.getImage() + "");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        CornerBlurView[] images = new CornerBlurView[]{img1, img2, img3};


        float roundV = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);

        if (showBottom) {

            for (int j = 0; j < 3; j++) {


                // An index past the end of the array, or an entry that is not a JSON object
                // (optJSONObject yields null), leaves jsonObject null and takes the
                // default-drawable branch.
                if (array != null && j < array.length()) {

                    jsonObject = (JSONObject) array.optJSONObject(j);

                } else {
                    jsonObject = null;
                }


                if (jsonObject != null) {
                    if (j==0) {
                        // The first tile is requested at screen width minus 27dp by 187dp. The
                        // other two are requested at half of screen width minus 30dp by 93dp; for
                        // example, a 1080 px screen with 30dp = 90 px gives 495 px each.
                        img1.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels-
                                FunKt.dp2px(getContext(),27),FunKt.dp2px(getContext(),187),jsonObject.optString("src")),roundV,roundV,0,0);
                    }else  if (j==2) {
                        img3.load(FunKt.createNewUrl(img1.getContext() ,(getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30))/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),0,0,0,roundV);
                    }else {
                        img2.load(FunKt.createNewUrl(img1.getContext() ,(getContext().getResources().getDisplayMetrics().widthPixels -
                                FunKt.dp2px(getContext(),30))/2,FunKt.dp2px(getContext(),93),jsonObject.optString("src")),0,0,roundV,0);
                    }

                } else {
                    images[j].load(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                }

            }

        } else {
            // Only img1 is loaded, from the article logo with the radius passed for all four
            // corners; img2 and img3 are not touched in this branch.
            img1.load(FunKt.createNewUrl(img1.getContext() ,getContext().getResources().getDisplayMetrics().widthPixels-
                    FunKt.dp2px(getContext(),27),FunKt.dp2px(getContext(),187),articleItem.getLogo()),roundV,roundV,roundV,roundV);

        }


    }


}
