package com.fenralia.app.newsmodule.adaptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle1ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle2ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle3ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle4ViewHolder;
import com.fenralia.app.newsmodule.adaptor.album.live.RecyclerGridStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle1ViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle2ViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * 文章列表适配器：按文章的列表样式 listStyle 选择行布局与 ViewHolder
 */
public class NewsListItemStyleAdaptor extends NewsListItemBaseAdaptor implements IAdapterRefresh {

    /** 默认：标题行 */
    public static final int STYLE_DEFAULT = 0;
    /** 活动样式 1-4 */
    public static final int STYLE_ACTIVITY1 = 1;
    public static final int STYLE_ACTIVITY2 = 2;
    public static final int STYLE_ACTIVITY3 = 3;
    public static final int STYLE_ACTIVITY4 = 4;
    /** 直播频道：当前节目与进度 */
    public static final int STYLE_LIVE_CHANNEL = 5;
    /** 直播频道宫格：每行 3 个台标，子项在 special */
    public static final int STYLE_LIVE_GRID = 6;
    /** 图集样式 1：三图（无图集图片时为封面大图） */
    public static final int STYLE_PHOTO_GROUP1 = 7;
    /** 图集样式 2：大图在左 / 大图在右 */
    public static final int STYLE_PHOTO_GROUP2_LEFT = 8;
    public static final int STYLE_PHOTO_GROUP2_RIGHT = 9;
    private static final int STYLE_COUNT = 10;

    public ListView listView;
    protected final Activity context;
    protected final PlayClickListener playClickListener;

    public NewsListItemStyleAdaptor(Activity context, PlayClickListener playClickListener) {
        this.context = context;
        this.playClickListener = playClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return STYLE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int style = ((ArticleItem) getItem(position)).getListStyle();
        return style >= 0 && style < STYLE_COUNT ? style : STYLE_DEFAULT;
    }

    @Override
    public void refresh() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem item = (ArticleItem) getItem(position);
        int style = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutOf(style), parent, false);
            createHolder(style, convertView);
        }
        Object holder = convertView.getTag();
        switch (style) {
            case STYLE_ACTIVITY1:
                ((ActivityStyle1ViewHolder) holder).setData(item);
                break;
            case STYLE_ACTIVITY2:
                ((ActivityStyle2ViewHolder) holder).setData(item);
                break;
            case STYLE_ACTIVITY3:
                ((ActivityStyle3ViewHolder) holder).setData(item);
                break;
            case STYLE_ACTIVITY4:
                ((ActivityStyle4ViewHolder) holder).setData(item);
                break;
            case STYLE_LIVE_CHANNEL:
                ((LiveNewsExtraStyle2LayoutHolder) holder).setExtraLiveStyleItemData(item);
                break;
            case STYLE_LIVE_GRID:
                ((RecyclerGridStyleHolder) holder).setGridAdapter(item.getSpecial(), catalogItem);
                break;
            case STYLE_PHOTO_GROUP1:
                ((ExtraPhotoGroupStyle1ViewHolderTag) holder).setPhotoGroupExtraStyle(context, item, item.getImage() != null && item.getImage().length() > 0);
                break;
            case STYLE_PHOTO_GROUP2_LEFT:
            case STYLE_PHOTO_GROUP2_RIGHT:
                ((ExtraPhotoGroupStyle2ViewHolderTag) holder).setPhotoGroupExtraStyle(context, item, style == STYLE_PHOTO_GROUP2_LEFT);
                break;
            default:
                PayTipsUtilsKt.payTips((TextView) holder, context.getText(R.string.pay_a_pei), item,
                        context.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        context.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        }
        return convertView;
    }

    private int layoutOf(int style) {
        switch (style) {
            case STYLE_ACTIVITY1:
                return R.layout.news_item_activity1;
            case STYLE_ACTIVITY2:
                return R.layout.news_item_activity2;
            case STYLE_ACTIVITY3:
                return R.layout.news_item_activity3;
            case STYLE_ACTIVITY4:
                return R.layout.news_item_activity4;
            case STYLE_LIVE_CHANNEL:
                return R.layout.news_item_live_channel;
            case STYLE_LIVE_GRID:
                return R.layout.news_item_live_grid;
            case STYLE_PHOTO_GROUP1:
                return R.layout.news_item_photo_group1;
            case STYLE_PHOTO_GROUP2_LEFT:
            case STYLE_PHOTO_GROUP2_RIGHT:
                return R.layout.news_item_photo_group2;
            default:
                return R.layout.news_item_default;
        }
    }

    private void createHolder(int style, View view) {
        switch (style) {
            case STYLE_ACTIVITY1:
                new ActivityStyle1ViewHolder(view);
                break;
            case STYLE_ACTIVITY2:
                new ActivityStyle2ViewHolder(view);
                break;
            case STYLE_ACTIVITY3:
                new ActivityStyle3ViewHolder(view);
                break;
            case STYLE_ACTIVITY4:
                new ActivityStyle4ViewHolder(view);
                break;
            case STYLE_LIVE_CHANNEL:
                new LiveNewsExtraStyle2LayoutHolder(view);
                break;
            case STYLE_LIVE_GRID:
                view.setTag(new RecyclerGridStyleHolder(view));
                break;
            case STYLE_PHOTO_GROUP1:
                new ExtraPhotoGroupStyle1ViewHolderTag(view);
                break;
            case STYLE_PHOTO_GROUP2_LEFT:
            case STYLE_PHOTO_GROUP2_RIGHT:
                new ExtraPhotoGroupStyle2ViewHolderTag(view);
                break;
            default:
                view.setTag(view.findViewById(R.id.newsTitile));
        }
    }
}
