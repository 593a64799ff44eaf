/*
 * Binds one ArticleItem into a big-image recommendation row: title with paid marker, publish time,
 * comment count, source, a type-dependent tip, a status badge, the cover image and, for some
 * types, a play button. The badge shows either the live status (type 15) or a type title from
 * NewsTypeTitle. The badge's estimated width is turned into leading spaces in the title, so the
 * title text starts after the badge. Taps on the play button go to the PlayClickListener given at
 * construction, unless playback requires login and the user is logged out.
 */
package com.fenralia.app.newsmodule.adaptor.recommend;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.utils.read.ReadPlayView2;

public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder {
    //logo图标
    CornerBlurView itemIcon;
    //标题
    TextView itemLable;
    //新闻内嵌视频按钮是否显示
    ImageView playView;
    FrameLayout playLayout;
    //新闻内嵌视频点击监听
    private PlayClickListener playClickListener;
    /**
     * Row container from R.id.root_view, passed to onPlayIcoClick together with playLayout.
     */
    private ViewGroup parent;

    TextView tvNewsTip;
    //评论数
    TextView bigimg_comment;

    TextView time;

    TextView source;

    //直播状态
    protected ViewGroup stateLayout;

    //直播状态
    protected TextView stateText;
    //播放小喇叭
    protected ReadPlayView2 readPlayView;

    public RecommentBigImgDefaultStyleHolder(View view, PlayClickListener playClickListener, CatalogItem catalogItem) {
        super(view, catalogItem);

        this.playClickListener = playClickListener;
        itemLable = Utility.findViewById(rootView, R.id.itemLable);
        itemIcon = Utility.findViewById(rootView, R.id.itemIcon);

        // These three views make up the badge shown in front of the title text.
        stateLayout = view.findViewById(R.id.stateLayout);
        stateText = view.findViewById(R.id.stateText);
        readPlayView = (ReadPlayView2) view.findViewById(R.id.readPlayView);

        //图片数量
        tvNewsTip = Utility.findViewById(rootView, R.id.tvNewsTip);
        //评论数
        bigimg_comment = Utility.findViewById(rootView, R.id.common_num);
        //时间
        time = Utility.findViewById(rootView, R.id.time);
        //来源
        source = Utility.findViewById(rootView, R.id.source);

        playView = (ImageView) Utility.findViewById(rootView, R.id.videoPlayView);

        playLayout = (FrameLayout) Utility.findViewById(rootView, R.id.itemLayout);

        parent = (ViewGroup) Utility.findViewById(rootView, R.id.root_view);

    }

    /**
     * Call on every bind. Most views are explicitly shown or hidden on each path, so a recycled
     * holder does not keep the time, source, tip or badge of its previous item.
     */
    public void setItemViewData(final ArticleItem item) {

        PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        if (!TextUtils.isEmpty(item.getPublishdate_format())) {
            String allTime = item.getPublishdate_format();
            time.setText(allTime);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
        // The count is joined directly to the comment_one string; for example, 12 gives "12"
        // followed by that string.
        bigimg_comment.setText(item.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
        if (TextUtils.isEmpty(item.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(item.getReferName());
        }

        // Type 2 shows the image count with an image icon, type 5 shows prop4 with no icon, and
        // type 11 shows prop4 with an audio icon. Every other type hides the tip. The type 5
        // branch clears the drawables so that an icon left by an earlier bind does not remain.
        switch (item.getType()) {
            case 2: //图集
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(item.getImage_counts() + "图");
                Drawable drawable11 = ContextCompat.getDrawable(tvNewsTip.getContext(), R.drawable.icon_image_model_img);

                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable11,null,null,null);//只放左边
                break;
            case 5:
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(item.getProp4());

                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                break;
            case 11: //音频
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(item.getProp4());
                Drawable drawable111 = ContextCompat.getDrawable(tvNewsTip.getContext(), R.drawable.icon_image_model_audio);
                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable111,null,null,null);//只放左边
                break;
            default:
                tvNewsTip.setVisibility(View.GONE);

        }


        // Stays 0 when no badge is shown, which skips the title padding further down.
        float totleStateLayoutWidth = 0;

        // A new buffer on every call, so the padding does not pile up across rebinds.
        StringBuffer s = new StringBuffer();

        String typeTitle = NewsTypeTitle.newstypetitle(item.getType(), rootView.getContext());

        // Live items: the badge text, tint and icon follow liveStatus 0 to 3, and any other status
        // hides the badge.
        if (item.getType() == 15) {
            // 直播和直播回放
            stateLayout.setVisibility(View.VISIBLE);
            switch (item.liveStatus) {

                case 0://直播预约
                    readPlayView.setVisibility(View.GONE);
                    stateText.setText("直播预约");
                    Drawable drawable = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.icon_image_live_yuyue);
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    Drawable drawable1 = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.micro_live_play_state_bg);
                    stateLayout.setBackground( Utility.tintDrawable(Color.parseColor("#6F95F7"), drawable1));

                    // The width estimate is a padding dimen plus the measured badge text plus the
                    // icon's intrinsic width. The padding dimen differs between cases because the
                    // badge content differs.
                    totleStateLayoutWidth = itemLable.getResources().getDimension(R.dimen.dimen13)
                            + stateText.getPaint().measureText(stateText.getText().toString()) //文字宽度
                            + drawable.getIntrinsicWidth();//icon
                    break;
                case 1://正在播放
                    readPlayView.setVisibility(View.VISIBLE);
                    readPlayView.setPaintColor(Color.WHITE);
                    // Only the live-now state shows and starts the animated readPlayView. Its
                    // space is covered by the larger dimen26 padding rather than by a measured
                    // width.
                    readPlayView.start();

                    stateText.setText("直播中");
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                    Drawable drawable2 = ContextCompat.getDrawable(stateText.getContext(), R.drawable.micro_live_play_state_bg);
                    Drawable drawable22 = Utility.tintDrawable(Color.parseColor("#FF3131"), drawable2);
                    stateLayout.setBackground(drawable22);
                    totleStateLayoutWidth = itemLable.getResources().getDimension(R.dimen.dimen26)
                            + stateText.getPaint().measureText(stateText.getText().toString());

                    break;
                case 2://结束
                    readPlayView.setVisibility(View.GONE);
                    stateText.setText("直播结束");
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                    Drawable drawable3 = ContextCompat.getDrawable(stateText.getContext(), R.drawable.micro_live_play_state_bg);
                    Drawable drawable33 = Utility.tintDrawable(Color.parseColor("#666666"), drawable3);
                    stateLayout.setBackground(drawable33);

                    totleStateLayoutWidth = itemLable.getResources().getDimension(R.dimen.dimen12)
                            + stateText.getPaint().measureText(stateText.getText().toString());
                    break;
                case 3://回放
                    readPlayView.setVisibility(View.GONE);
                    stateText.setText("直播回放");

                    //drawableleft
                    Drawable videoDrawable = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.icon_image_model_video);

                    // Relative drawables put the icon at the start side, so it also sits correctly
                    // in right-to-left layouts.
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(videoDrawable, null, null, null);
                    Drawable drawable4 = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.micro_live_play_state_bg);
                    Drawable drawable5 = Utility.tintDrawable(Color.parseColor("#768CAE"), drawable4);

                    stateLayout.setBackground(drawable5);
                    totleStateLayoutWidth = itemLable.getResources().getDimension(R.dimen.dimen13)
                            + stateText.getPaint().measureText(stateText.getText().toString())
                            + videoDrawable.getIntrinsicWidth();

                    break;
                default:
                    stateLayout.setVisibility(View.GONE);
                    //不处理
            }

        } else if (!TextUtils.isEmpty(typeTitle)) {
            stateLayout.setVisibility(View.VISIBLE);
            readPlayView.setVisibility(View.GONE);
            stateText.setText(typeTitle);
            stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            Drawable backgroundDrawable = DefaultBgUtil.generateRoundShapeDrawable(stateLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dimen3),
                    DefaultBgUtil.getTintColor(stateText.getContext()));
            stateLayout.setBackground(backgroundDrawable);

            totleStateLayoutWidth = itemLable.getResources().getDimension(R.dimen.dimen12)
                    + stateText.getPaint().measureText(stateText.getText().toString());

        } else {
            stateLayout.setVisibility(View.GONE);
        }

        // 标题前补空格，给状态标签留出位置
        if (stateLayout.getVisibility() == View.VISIBLE && totleStateLayoutWidth != 0) {
            // Converts the badge width into a number of spaces. For example, a 120px badge with
            // 10px spaces gives 12.0, which is cast to 12, plus 2 spaces of margin, so 14 spaces
            // are prepended.
            float totleLine = totleStateLayoutWidth / itemLable.getPaint().measureText(" ");
            int linenum = (int) (totleLine) + 2;

            for (int i = 0; i < linenum; i++) {
                s.append(" ");
            }
            // When a badge shows, the title is set again here as padded text after payTips ran.
            // With no badge, the text set by payTips stays.
            itemLable.setText(s + item.getTitle());
        }


        // The cover URL is requested at the screen width minus dimen26 by dimen181 high, both
        // converted from pixel dimensions to int.
        itemIcon.load(FunKt.createNewUrl(itemIcon.getContext(), (int) (itemIcon.getContext().getResources().getDisplayMetrics().widthPixels - itemIcon.getContext(). getResources().getDimension(R.dimen.dimen26)), (int) itemIcon.getContext().getResources().getDimension(R.dimen.dimen181), item.getLogo()), true);


        // Types 3 and 5 get a play button. A new listener is set on each bind so that it captures
        // the item bound now.
        switch (item.getType()) {
            case 3:
            case 5:
                playView.setVisibility(View.VISIBLE);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playClickListener != null) {
                            // When the server's login_play flag is 1 and the user is not logged
                            // in, the tap opens login instead of playback, and the click is
                            // tracked before returning.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.getContext())) {
                                LoginUtils.invokeLogin(itemView.getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                return;
                            }
                            // playLayout is the frame from R.id.itemLayout that holds the cover
                            // image.
                            playClickListener.onPlayIcoClick(parent, playLayout, item);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                playView.setVisibility(View.GONE);

        }


    }
}
