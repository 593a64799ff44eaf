/*
 * Binds an ArticleItem into the big-image CMS row. setCMSStyleItemData inflates the row and fills
 * the shared info. It then sets the play overlay and click, the frame ratio and the image URL from
 * the item type and its CMS custom style. getView runs once during inflate and picks one of two
 * title layouts from the server config's big flag. It binds the title and state fields to the
 * chosen layout, so setBaseInfo fills the visible one.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    public final float DEFAULT_SIZE = 2.4f; // 图片宽度：高度 = 12：5

    /**
     * 16/9 is about 1.78 and 1/1 is 1; together with DEFAULT_SIZE these are the only ratios handed
     * to iconLayout.
     */
    final float C16_9 = 16 / 9f;
    final float C1_1 = 1 / 1f;
    /**
     * Ratio chosen on the most recent bind; it is reassigned on every bind.
     */
    public float sizeP = DEFAULT_SIZE;
    protected CornerBlurView itemIcon;
    protected ImageView videoPlayView;
    protected RatioFrameLayout iconLayout;
    private PlayClickListener playerListener;

    public CMSFieldBigImgTag(View itemView, PlayClickListener playClickListener, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        this.playerListener = playClickListener;
    }

    @Override
    public void setCMSStyleItemData(final ArticleItem item) {
        inflate();
        setBaseInfo(item);

        int type = item.getType();
        // Resets any click left from a previous binding, so only the play case below makes the
        // image tappable.
        itemIcon.setOnClickListener(null);
        itemIcon.setClickable(false);
        if (type == 3 || type == 5) {
            // Types 3 and 5 show the play overlay and get a play click only when the custom style
            // type is 7 or 1; the item's custom style must be non-null here.
            if (item.getCmsCustomStyle().type == 7 || item.getCmsCustomStyle().type == 1) {
                videoPlayView.setVisibility(View.VISIBLE);
                itemIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playerListener != null) {
                            // With login_play at 1 and no logged-in user, the tap opens login
                            // instead of playing; the click is tracked on every path.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.getContext())) {
                                LoginUtils.invokeLogin(itemView.getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            playerListener.onPlayIcoClick(view, iconLayout, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                videoPlayView.setVisibility(View.GONE);
            }
        } else {
            videoPlayView.setVisibility(View.GONE);
        }
        if (itemIcon != null) {
            //根据配置， 处理宽高
            if (item.getCmsCustomStyle().type == 7) {
                sizeP = C16_9;
            } else if (item.getCmsCustomStyle().type == 11) {
                sizeP = C1_1;
            } else {
                sizeP = DEFAULT_SIZE;
            }
            iconLayout.setRatio(sizeP);
            // Only the first custom image path is used; an empty list falls back to the item's
            // logo.
            if (item.getCmsCustomStyle().getImgPath().size() > 0) {
                String url = item.getCmsCustomStyle().getImgPath().get(0);
                // Requested width is screen width less dimen24, e.g. 1080 − 72 = 1008 px where
                // that dimen resolves to 72 px. Height is itemIcon's measured height at bind time,
                // and the server round flag is passed on to the loader.
                itemIcon.load(FunKt.createNewUrl(itemIcon.getContext(), (int) (view.getResources().getDisplayMetrics().widthPixels - itemIcon.getResources().getDimension(R.dimen.dimen24)), itemIcon.getMeasuredHeight(), url), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
            } else {
                String url = item.getLogo();
                itemIcon.load(FunKt.createNewUrl(itemIcon.getContext(), (int) (view.getResources().getDisplayMetrics().widthPixels - itemIcon.getResources().getDimension(R.dimen.dimen24)), itemIcon.getMeasuredHeight(), url), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
            }
        }
    }

    @Override
    public void getView() {
        initSpiderView();
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        videoPlayView = view.findViewById(R.id.videoPlayView);
        iconLayout = view.findViewById(R.id.iconLayout);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        // When big is 1, the first title layout is used and the second is hidden; any other value
        // does the reverse and binds the fields with the 2 suffix.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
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

}
