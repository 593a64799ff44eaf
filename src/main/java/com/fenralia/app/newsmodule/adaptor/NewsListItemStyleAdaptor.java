/*
 * ListView adapter for article lists with one row layout per list style. getItemViewType clamps
 * each article's listStyle to a style constant. For a new row, getView inflates the layout from
 * layoutOf, and createHolder builds the matching holder and keeps it in the row's tag. Every bind
 * then casts that tag back and feeds it the article. Holders keep the catalogItem and
 * playClickListener values current when their row was created. refresh scrolls the attached
 * listView back to the top.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle1ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle2ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle3ViewHolder;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityStyle4ViewHolder;
import com.fenralia.app.newsmodule.adaptor.adv.AdvRowByRowHolder;
import com.fenralia.app.newsmodule.adaptor.adv.DetailAdvBaseHolder;
import com.fenralia.app.newsmodule.adaptor.album.AlbumListAdapter;
import com.fenralia.app.newsmodule.adaptor.album.live.RecyclerGridStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldMultipleStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyImgTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.fenralia.app.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle1ViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle2ViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.jinghua.GridItemListener;
import com.fenralia.app.newsmodule.adaptor.jinghua.MoreListener;
import com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveBigImageStyleHolder;
import com.fenralia.app.newsmodule.adaptor.recommend.RecommentBigImgDefaultStyleHolder;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsHorizonalStyleHolder;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.fenralia.app.newsmodule.adaptor.yft.YftRankAdapter;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yft.mod.RankModel;

import java.util.ArrayList;
import java.util.List;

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
    /** 推荐大图：直播状态或类型角标，视频可播放 */
    public static final int STYLE_RECOMMEND_BIG = 10;
    /** 广告：一个创意的三张图，创意在 extendField */
    public static final int STYLE_ADV_ROW = 11;
    /** 精华宫格：子文章在 special，“更多”打开 catalog 栏目 */
    public static final int STYLE_JINGHUA = 12;
    /** 积分排行：排行在 rank */
    public static final int STYLE_RANK = 13;
    /** 专辑：剧集在 special，选中一集即播放 */
    public static final int STYLE_ALBUM = 14;
    /** 详情页广告图，可关闭 */
    public static final int STYLE_DETAIL_ADV = 15;
    /** 微直播大图 */
    public static final int STYLE_MICRO_LIVE = 16;
    /** CMS 自定义样式：大图（比例按 cmsCustomStyle.type）、三图、仅图片；栏目 37/30 带作者栏 */
    public static final int STYLE_CMS_BIG = 17;
    public static final int STYLE_CMS_THREE = 18;
    public static final int STYLE_CMS_ONLY_IMG = 19;
    /** 三图（图集图片在 image），栏目 37/30 带作者栏 */
    public static final int STYLE_GROUP_THREE = 20;
    /** 专题卡片：子文章在 special，横向滑动 */
    public static final int STYLE_TOPIC = 21;
    /**
     * One more than the largest style, 21. getViewTypeCount returns it, and getItemViewType keeps
     * types below it, since ListView needs types from 0 to count - 1. A new style needs this
     * raised, plus cases in layoutOf, createHolder and getView.
     */
    private static final int STYLE_COUNT = 22;

    /**
     * Set from outside; refresh does nothing while it is null.
     */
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
        // Unknown styles fall back to the default title row; e.g. listStyle 25 or -1 becomes 0.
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
        // ListView passes back a convertView only for the same view type, so a reused row already
        // holds the holder for this style.
        if (convertView == null) {
            // Inflated against parent without attaching, so the row gets layout params suited to
            // the ListView.
            convertView = LayoutInflater.from(context).inflate(layoutOf(style), parent, false);
            createHolder(style, convertView);
        }
        // The style is already clamped, so the switch below only sees 0 to 21; STYLE_DEFAULT and
        // any style not matched use the default branch.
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
            // The grid holder gets the article's special list and the current catalogItem.
            case STYLE_LIVE_GRID:
                ((RecyclerGridStyleHolder) holder).setGridAdapter(item.getSpecial(), catalogItem);
                break;
            // The third argument is true when the article has a non-empty image string.
            case STYLE_PHOTO_GROUP1:
                ((ExtraPhotoGroupStyle1ViewHolderTag) holder).setPhotoGroupExtraStyle(context, item, !android.text.TextUtils.isEmpty(item.getImage()));
                break;
            // Both variants share a holder; true selects the left-image variant.
            case STYLE_PHOTO_GROUP2_LEFT:
            case STYLE_PHOTO_GROUP2_RIGHT:
                ((ExtraPhotoGroupStyle2ViewHolderTag) holder).setPhotoGroupExtraStyle(context, item, style == STYLE_PHOTO_GROUP2_LEFT);
                break;
            case STYLE_RECOMMEND_BIG:
                ((RecommentBigImgDefaultStyleHolder) holder).setItemViewData(item);
                break;
            // The article's extendField must be an IAdResultItem or the cast throws.
            case STYLE_ADV_ROW:
                ((AdvRowByRowHolder) holder).setItemAdvData((IAdResultItem) item.getExtendField(), item);
                break;
            case STYLE_JINGHUA:
                // This style has no holder: the grid and the more button are looked up and rewired
                // on every bind, with titles in the order of the special list.
                List<String> titles = new ArrayList<>();
                for (ArticleItem child : item.getSpecial()) {
                    titles.add(child.getTitle());
                }
                GridView grid = convertView.findViewById(R.id.jinghuaGrid);
                grid.setAdapter(new ArrayAdapter<>(context, R.layout.news_item_jinghua_cell, titles));
                // The click listener gets the catalogItem current at bind time, not the one from
                // row creation.
                grid.setOnItemClickListener(new GridItemListener(item.getSpecial(), catalogItem));
                // The more target is parsed with Gson from the raw "catalog" JSON object of the
                // article.
                CatalogItem more = new Gson().fromJson(item.orginDataObject.optJSONObject("catalog").toString(), CatalogItem.class);
                convertView.findViewById(R.id.jinghuaMore).setOnClickListener(new MoreListener(more));
                break;
            case STYLE_RANK:
                // The tag is the rank adapter made in createHolder; each bind replaces its data
                // with the raw "rank" array parsed as a RankModel list.
                YftRankAdapter rank = (YftRankAdapter) holder;
                rank.setNewData(new Gson().fromJson(item.orginDataObject.optJSONArray("rank").toString(), new TypeToken<List<RankModel>>() {
                }.getType()));
                break;
            case STYLE_ALBUM:
                ListView albumList = convertView.findViewById(R.id.albumList);
                ((AlbumListAdapter) holder).setDatas(item.getSpecial());
                // 列表嵌在行内：按各集行高撑开
                int height = 0;
                // Each episode row is built fresh through the adapter, measured at most as wide as
                // the parent with unlimited height, and the heights are summed; e.g. rows of 120,
                // 120 and 150 px give 390. The loop follows getSpecial, which setDatas has just
                // given the adapter.
                for (int i = 0; i < item.getSpecial().size(); i++) {
                    View cell = albumList.getAdapter().getView(i, null, albumList);
                    cell.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                    height += cell.getMeasuredHeight();
                }
                albumList.getLayoutParams().height = height;
                break;
            case STYLE_DETAIL_ADV:
                ((DetailAdvBaseHolder) holder).setAdData(item);
                break;
            case STYLE_MICRO_LIVE:
                ((MicroLiveBigImageStyleHolder) holder).setData(item);
                break;
            // All four styles share one cast, so CMSFieldBigImgTag, CMSFieldMultipleStyleTag,
            // CMSFieldOnlyImgTag and TopicNewsHorizonalStyleHolder must each be a
            // CMSStyleItemHandle.
            case STYLE_CMS_BIG:
            case STYLE_CMS_THREE:
            case STYLE_CMS_ONLY_IMG:
            case STYLE_TOPIC:
                ((CMSStyleItemHandle) holder).setCMSStyleItemData(item);
                break;
            case STYLE_GROUP_THREE:
                ((GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) holder).setPhotoGroupBaseStyleOnlyTitle(item, context, true);
                break;
            default:
                // The default row's tag is its title TextView, which payTips fills from the
                // article together with the pay label string and two pixel sizes from dimens.
                PayTipsUtilsKt.payTips((TextView) holder, context.getText(R.string.pay_a_pei), item,
                        context.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        context.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        }
        return convertView;
    }

    private int layoutOf(int style) {
        // Must agree with createHolder: styles that share a holder type also share a layout, e.g.
        // the four stub-based CMS and topic styles all use news_item_cms with its cmsStub.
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
            case STYLE_RECOMMEND_BIG:
                return R.layout.news_item_recommend_bigimg;
            case STYLE_ADV_ROW:
                return R.layout.news_item_adv_row;
            case STYLE_JINGHUA:
                return R.layout.news_item_jinghua;
            case STYLE_RANK:
                return R.layout.news_item_rank;
            case STYLE_ALBUM:
                return R.layout.news_item_album;
            case STYLE_DETAIL_ADV:
                return R.layout.news_item_detail_adv;
            case STYLE_MICRO_LIVE:
                return R.layout.news_item_micro_live;
            case STYLE_CMS_BIG:
            case STYLE_CMS_THREE:
            case STYLE_CMS_ONLY_IMG:
            case STYLE_TOPIC:
                return R.layout.news_item_cms;
            case STYLE_GROUP_THREE:
                return R.layout.news_item_cms_three;
            default:
                return R.layout.news_item_default;
        }
    }

    /**
     * Cases that only construct a holder rely on its constructor to put the holder in the tag,
     * since getView casts the tag for those styles too.
     */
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
            case STYLE_RECOMMEND_BIG:
                // playClickListener and the current catalogItem are captured here, at row
                // creation.
                view.setTag(new RecommentBigImgDefaultStyleHolder(view, playClickListener, catalogItem));
                break;
            case STYLE_ADV_ROW:
                view.setTag(new AdvRowByRowHolder(view));
                break;
            case STYLE_JINGHUA:
                break;
            case STYLE_RANK:
                RecyclerView rankList = view.findViewById(R.id.rankList);
                // Each rank row owns a vertical RecyclerView with its own YftRankAdapter, which is
                // stored as the tag for getView.
                rankList.setLayoutManager(new LinearLayoutManager(context));
                YftRankAdapter rank = new YftRankAdapter(R.layout.news_item_rank_cell);
                rankList.setAdapter(rank);
                view.setTag(rank);
                break;
            case STYLE_ALBUM:
                TextView playing = view.findViewById(R.id.albumPlaying);
                AlbumListAdapter album = new AlbumListAdapter(context, episode -> {
                    // 第一次是默认选中的一集（只显示正在播放），之后是点击：像点行一样打开该集
                    if (playing.length() > 0) {
                        NewsItemClickUtils.OpenItemNewsHandle(context, episode.getType(), episode, catalogItem);
                    }
                    // Setting this label also makes every later callback on this row count as a
                    // click.
                    playing.setText(context.getString(R.string.album_playing, episode.getTitle()));
                });
                ((ListView) view.findViewById(R.id.albumList)).setAdapter(album);
                // getView reaches this same adapter both through the tag and through
                // albumList.getAdapter().
                view.setTag(album);
                break;
            case STYLE_DETAIL_ADV:
                // The ad holder gets only the advStub view, not the whole row.
                view.setTag(new DetailAdvBaseHolder(view.findViewById(R.id.advStub)));
                break;
            case STYLE_MICRO_LIVE:
                view.setTag(new MicroLiveBigImageStyleHolder(view));
                break;
            case STYLE_CMS_BIG:
                // Each CMS style puts its own layout into the shared stub before the holder
                // receives it.
                view.setTag(new CMSFieldBigImgTag(cmsStub(view, R.layout.news_item_cms_bigimg), playClickListener, catalogItem));
                break;
            case STYLE_CMS_THREE:
                view.setTag(new CMSFieldMultipleStyleTag(cmsStub(view, R.layout.news_item_cms_three), catalogItem));
                break;
            case STYLE_CMS_ONLY_IMG:
                view.setTag(new CMSFieldOnlyImgTag(cmsStub(view, R.layout.news_item_cms_onlyimg), catalogItem));
                break;
            case STYLE_TOPIC:
                view.setTag(new TopicNewsHorizonalStyleHolder(cmsStub(view, R.layout.news_item_topic), catalogItem));
                break;
            case STYLE_GROUP_THREE:
                // Unlike the stub-based CMS styles, this holder gets the whole row inflated from
                // news_item_cms_three.
                new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(view, catalogItem);
                break;
            default:
                view.setTag(view.findViewById(R.id.newsTitile));
        }
    }

    /** CMS 样式行：首次绑定时由 holder 展开的占位 */
    private static ViewStub cmsStub(View row, int layout) {
        // Only sets the layout resource, which must happen before the stub is inflated. It is
        // fixed once per row, which is enough because a row is reused only for its own view type.
        ViewStub stub = row.findViewById(R.id.cmsStub);
        stub.setLayoutResource(layout);
        return stub;
    }
}
