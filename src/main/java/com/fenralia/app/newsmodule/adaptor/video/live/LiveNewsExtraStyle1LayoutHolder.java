/*
 * Binds a live-channel item in one extra-style layout by loading the channel logo, with the app's
 * default load drawable as placeholder.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LiveNewsExtraStyle1LayoutHolder extends BaseExtraStyleViewHolder {

    public LiveNewsExtraStyle1LayoutHolder(View itemView) {
        super(itemView);
        channelLogo = itemView.findViewById(R.id.channelLogo);
    }

    public ImageView channelLogo;

    @Override
    public void setExtraLiveStyleItemData(ArticleItem item) {
        Drawable defaultImageLoadDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

        Context context = channelLogo.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // three logos per row after 40dp of horizontal spacing
        int width = (screenWidth - FunKt.dp2px(context, 40).intValue()) / 3;
        // Example: on a 1080px-wide screen at density 3, 40dp is 120px, so width = (1080 - 120) /
        // 3 = 320, and 81dp gives a height of 243. These values size the requested image URL; the
        // view's own layout is unchanged.
        int height = FunKt.dp2px(context, 81).intValue();

        FunKt.load(channelLogo, FunKt.createNewUrl(context, width, height, item.getLogo()), defaultImageLoadDrawable);

    }
}
