/*
 * Binds a row that shows an article title with up to three equal image tiles and, for some
 * catalogs, a block about a posting user with a follow button. The constructor picks one of two
 * title layouts from a server flag and points the title fields at the chosen one.
 * setPhotoGroupBaseStyleOnlyTitle fills the text through setBaseInfo, sizes each tile once it has
 * been measured, and loads the tiles from the article's image JSON. For two catalog types,
 * setBaseInfo registers this holder for follow-status updates, and onChanged applies each update
 * to the follow label when it matches the stored article's user.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder implements Observer<SpiderStatus> {

    CornerBlurView img1;
    CornerBlurView img2;
    CornerBlurView img3;
    protected TextView tvNewsTip;
    protected NewInfoView infoView;
    protected ViewGroup stateLayout;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected TextView newsTitle;
    private View listSpider;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;
    /**
     * The last bound article; onChanged compares incoming status ids against its user so that
     * updates for other users are ignored.
     */
    private ArticleItem item;

    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View itemView, CatalogItem columnItem) {
        super(itemView, columnItem);


        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);
        tvNewsTip = itemView.findViewById(R.id.tvNewsTip);
        infoView = itemView.findViewById(R.id.infoView);

        // Only a value of 1 selects the first title layout, and any other value selects the
        // second. The unused container is hidden, and the fields point at the visible views, so
        // later binds write only into those.
        int three = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getThree();
        if (three == 1) {
            stateLayout = itemView.findViewById(R.id.stateLayout);
            readPlayView = itemView.findViewById(R.id.readPlayView);
            stateText = itemView.findViewById(R.id.stateText);
            newsTitle = itemView.findViewById(R.id.newsTitle);
            itemView.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            stateLayout = itemView.findViewById(R.id.stateLayout2);
            readPlayView = itemView.findViewById(R.id.readPlayView2);
            stateText = itemView.findViewById(R.id.stateText2);
            newsTitle = itemView.findViewById(R.id.newsTitle2);
            itemView.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
        initSpiderView();
    }

    /**
     * Looks the views up on the base holder's view. findViewById returns null when an id is
     * absent, and setBaseInfo checks listSpider for null before using it.
     */
    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem articleItem, Context context, boolean showBottom) {

        setBaseInfo(articleItem);

        CornerBlurView[] images = new CornerBlurView[]{img1, img2, img3};
        JSONArray array = null;
        JSONObject jsonObject = null;

        // The server's round flag decides whether the outer tiles pass corner radii when loaded.
        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

        float roundV = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);

        // An empty image field skips parsing and leaves array null; a value that is not an array
        // is caught and also leaves it null.
        if (!TextUtils.isEmpty(articleItem.getImage())) {

            try {
                array = new JSONArray(articleItem.getImage() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int j = 0; j < 3; j++) {
            CornerBlurView imageView = images[j];
            // The measured width only signals that layout has happened, because resizeItemImage
            // sizes from the screen width, not from this view. Before the first layout the width
            // is 0, so a pre-draw listener waits for a measured pass, removes itself and then
            // resizes; returning true lets the frame draw.
            if (imageView.getMeasuredWidth() > 0) {
                resizeItemImage(imageView);
            } else {
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (imageView.getMeasuredWidth() > 0) {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(imageView);
                        }
                        return true;
                    }
                });
            }

            // Slots with no entry are loaded with an empty source.
            if (array != null && j < array.length()) {

                jsonObject = (JSONObject) array.optJSONObject(j);

            }  else {
                jsonObject = null;
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // The requested image size comes from these two fixed dimensions, whatever tile height
            // resizeItemImage sets.
            int imgWidth = (int) img1.getResources().getDimension(R.dimen.dimen114dp);
            int imgHeight = (int) img1.getResources().getDimension(R.dimen.dimen87);
            if (jsonObject != null) {
                // With rounding on, img1 and img3 pass the radius in mirrored corner pairs and
                // img2 loads without corner arguments; with it off, every tile loads without
                // corner arguments.
                if (isRound) {
                    if (j==0) {
                        img1.load(FunKt.createNewUrl(img1.getContext() ,imgWidth,
                                imgHeight,jsonObject.optString("src")),roundV,0,roundV,0);
                    }else  if (j==2) {
                        img3.load(FunKt.createNewUrl(img1.getContext() ,imgWidth,
                                imgHeight,jsonObject.optString("src")),0,roundV,0,roundV);
                    }else {
                        img2.load(FunKt.createNewUrl(img1.getContext() ,imgWidth,
                                imgHeight,jsonObject.optString("src")));
                    }
                } else {
                    images[j].load( FunKt.createNewUrl(img1.getContext() ,imgWidth,
                            imgHeight,jsonObject.optString("src")));
                }
            }


        }
    }

    /**
     * Stores the item for onChanged, then hands title, tip and info rendering to NewsListUtil
     * along with this holder's views.
     */
    public void setBaseInfo(ArticleItem item) {
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);

        // Catalog types "37" and "30" show the user block. These types expect the item's spider
        // user to be non-null, because its id is read directly. Each bind registers this holder as
        // an observer for that user id, with the hosting activity as its owner.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type()) &&
                (catalogItem.getCatalog_type().equals("37") || catalogItem.getCatalog_type().equals("30"))) {
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider_user().getUserId());
            if (listSpider != null) {
                listSpider.setVisibility(View.VISIBLE);
            }
            NewsListUtil.INSTANCE.spiderAction(item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else {
            if (listSpider != null) {
                listSpider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the screen width, minus two dividers and two side margins, into three and gives each
     * tile a height of three quarters of that width. For example, 1080 px minus 2×6 and 2×30
     * leaves 1008 px, so each tile is 336 px wide and about 252 px tall. The width in the layout
     * params is left unchanged.
     */
    protected void resizeItemImage(View view) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int dividerSize = this.view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int marginlr = this.view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int availableWidth = this.view.getResources().getDisplayMetrics().widthPixels - 2 * dividerSize - 2 * marginlr;

        int itemWidth = availableWidth / 3;
        layoutParams.height = (int) (itemWidth / 1.3333334f);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        // this.view is the whole row, not the tile passed in as the parameter.
        this.view.postInvalidate();
    }


    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // A status for any other user, or one that arrives with no bound item, is ignored.
        // Otherwise the status sets the label's selected state, and the text switches between the
        // followed wording and the follow prompt to match.
        if (item != null && item.getSpider_user() != null && item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
            spiderAttention.setSelected(spiderStatus.getStatus());
            if (spiderAttention.isSelected()) {
                spiderAttention.setText("已关注");
            } else {
                spiderAttention.setText("+ 关注");
            }
        }
    }
}
