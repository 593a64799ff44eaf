/*
 * View holder for a micro-live item in big-image style. The constructor looks up the title, logo,
 * joint-talk label, view count and share views once, and colours the label from the server colour
 * config. setData fills those views for each bound ArticleItem and stores the item as a tag on the
 * share button. onClick, which the holder registers on that button, reads the tag back to open the
 * share popup for whichever item was bound last.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MicroLiveBigImageStyleHolder extends ViewHolderBase  implements View.OnClickListener {

    TextView title;
    ImageView logo;
    TextView jointTalk;
    TextView viewCount;
    View share;

    public MicroLiveBigImageStyleHolder(View rootView) {
        super(rootView);
        title = findViewById(R.id.title);
        logo = findViewById(R.id.logo);
        jointTalk = findViewById(R.id.jointTalk);
        viewCount = findViewById(R.id.viewCount);
        share = findViewById(R.id.share);
        // The listener is registered once here. The item to share is read from the view's tag at
        // click time, so a rebind only has to update the tag.
        share.setOnClickListener(this);
        Resources resources = rootView.getContext().getResources();
        int dim = resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getMainColor();
        // The joint-talk label gets a rounded background filled with the app's main colour, with
        // its corner radius taken from defaultloading_roundradius.
        GradientDrawable gradientDrawable = generateRoundShapeDrawable(dim, mainColor);
        jointTalk.setBackground(gradientDrawable);

        // On a non-white main colour the label text is white. On a white background the text
        // colour comes from the server's content_show_top_color instead, and stays gray if
        // Color.parseColor throws on that value.
        if (mainColor != Color.WHITE){
            jointTalk.setTextColor(Color.WHITE);
        }else {
            int jointColor = Color.GRAY;
            String content_show_top_color = null;
            try {
                 content_show_top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getContent_show_top_color();
                 jointColor = Color.parseColor(content_show_top_color);
            }catch (Exception e){
            }
            jointTalk.setTextColor(jointColor);
        }

        title.setTextColor(DefaultBgUtil.getTintColor(rootView.getContext()));

    }


    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tagSaveId);
        // No item has been bound yet, so there is nothing to share, but the click is still
        // tracked.
        if (tag == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ArticleItem articleItem = (ArticleItem) tag;

        // The cast needs the item view to have been created with an Activity context. The popup is
        // anchored on the window's decor view and gets an empty CatalogItem, because this holder
        // keeps no catalog.
        Activity activity = (Activity) itemView.getContext();
        ShareGridPopUtils.show(itemView.getContext(), articleItem, new CatalogItem(), false, false, activity.getWindow().getDecorView());

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    public void setData(ArticleItem articleItem) {
        // This tag is what ties onClick to the current item after the holder is recycled.
        share.setTag(R.id.tagSaveId, articleItem);
        // Nothing else in this holder sets the title's text; it is filled only through payTips,
        // with the pay_a_pei label text and the two pay label dimensions.
        PayTipsUtilsKt.payTips(title, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The "" prefix makes the value a CharSequence. If getViewCount returns an int,
        // setText(int) would otherwise treat it as a string resource id.
        viewCount.setText("" + articleItem.getViewCount());
        FunKt.load(logo, articleItem.getLogo());


        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();
        if (mainColor == Color.WHITE){
            String content_show_top_color = null;
            try {
                content_show_top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color();
                int jointColor = Color.parseColor(content_show_top_color);
            }catch (Exception ee){
            }
        }
    }
}
