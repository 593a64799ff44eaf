/*
 * Drives a pull-down "second floor" header inside a refresh layout. The constructor binds the
 * views, loads the logo into the top image, wires the click handlers and at once asks
 * SpecialEffectDataInvoker for data for nid, with this object as the callback. success() takes the
 * first article from either an ArticleListData or the raw JSON under data.meta. It loads that
 * article's image with this object as the Glide listener, fills the pay-tips title and top title,
 * and passes the article to the holder. articleItem and catalogItem are shared with the click
 * handlers, and every failure path falls back to the default loading drawable.
 */
package com.fenralia.app.fbnavsk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.SpecialEffectDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

import java.util.List;

public class SoHuSpecialDataUtils implements DataInvokeCallBack<BaseMessageReciver>, RequestListener<Drawable> {

    private static final String TAG = SoHuSpecialDataUtils.class.getSimpleName();
    /**
     * Null until the first successful response; the share and open handlers read it at click time.
     */
    private ArticleItem articleItem;
    private CatalogItem catalogItem;
    private View rootView;
    private String nid;
    private Drawable defaultLoading;
    private ImageView secondFloorImage;
    private TextView tvSecondFloorTitle;
    private SecondFloorNewsDesHolder secondFloorNewsDesHolder;
    private SpecialEffectDataInvoker specialEffectDataInvoker;
    ImageView top_image;
    TextView top_title;
    View image_second_floor_share;

    String logo;

    View topView;

    /**
     * All view lookups and the first data request happen here, so both views must already hold the
     * ids used in initView and nid must be final for that first request.
     */
    public SoHuSpecialDataUtils(XSmartRefreshLayout rootView, View topView, String logo, String nid) {
        this.rootView = rootView;
        this.nid = nid;
        this.topView = topView;
        this.logo = logo;
        initView();
    }

    private void initView() {
        top_image = topView.findViewById(R.id.top_logo);
        top_title = topView.findViewById(R.id.top_title);

        image_second_floor_share = rootView.findViewById(R.id.image_second_floor_share);
        image_second_floor_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever articleItem and catalogItem hold at click time, and either may
                // still be null; the pop-up is anchored to the decor view of the host activity
                // found from the view's context.
                ShareGridPopUtils.show(v.getContext(), articleItem, catalogItem, false, false, ViewUtils.searchTintContextHostActivity(v.getContext()).getWindow().getDecorView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // catalogItem is still null at this point; setCatalog later copies the real catalog into
        // the holder's field.
        secondFloorNewsDesHolder = new SecondFloorNewsDesHolder(rootView, catalogItem);
        secondFloorNewsDesHolder.getView();

        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        FunKt.load(top_image, logo, defaultLoading);



        rootView.findViewById(R.id.relative_sou_hu_second_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an article the click is only tracked and nothing opens.
                if (articleItem == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        secondFloorImage = rootView.findViewById(R.id.secondFloorImage);
        tvSecondFloorTitle = rootView.findViewById(R.id.tv_secondFloor_title);


        // Built with this as its callback, so responses come back through success() or fault().
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);

        refreshSpecialData();

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleItem != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requests the special effect data for the current nid.
     */
    public void refreshSpecialData() {
        Log.d(TAG, "refreshSpecialData");
        // Reads nid at call time, so calling setNid and then this method refetches for the new id.
        specialEffectDataInvoker.getSpecialEffect(1, 1, nid);
    }

    /**
     * Only stores the id; nothing is requested until refreshSpecialData runs.
     */
    public void setNid(String nid) {
        this.nid = nid;
    }

    @Override
    public void success(BaseMessageReciver response) {
        // A null response or a false state only logs, and the current image and titles stay as
        // they were.
        if (null != response && response.state) {
            if (response instanceof ArticleListData) {
                ArticleListData articleListData = (ArticleListData) response;
                String value = "";
                try {
                    List<ArticleItem> articleItemList = articleListData.articleList;
                    // Only the first article is used. An empty list throws here, before
                    // articleItem changes, and the catch resets just the image.
                    articleItem = articleItemList.get(0);
                    value = articleItem.getLogo();
                    // Passing this as the listener routes the load result to onLoadFailed and
                    // onResourceReady below.
                    FunKt.load(secondFloorImage, value, 0, defaultLoading, this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                            articleItem,
                            tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                            tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                    top_title.setText(articleItem.getTitle());

                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
                } catch (Exception ignored) {
                    FunKt.load(secondFloorImage, defaultLoading);
                }
            } else {
                try {
                    // Other response types are parsed from the raw JSON: data.meta as an array of
                    // ArticleItem. A missing data object throws and lands in the outer catch.
                    JSONObject jsonData = response.orginData.getJSONObject("data");
                    List<ArticleItem> articleItemList = JSONArray.parseArray(jsonData.optString("meta") + "", ArticleItem.class);
                    articleItem = articleItemList.get(0);
                    String value = articleItem.getLogo();
                    try {
                        // Prefers the first custom-style image over the logo. A null style is
                        // swallowed by the inner catch, so the logo is kept.
                        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                            value = articleItem.getCmsCustomStyle().getImgPath().get(0);
                        }
                    } catch (Exception ignored) {
                    }
                    FunKt.load(secondFloorImage, value, 0, defaultLoading, this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                            articleItem,
                            tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                            tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                    top_title.setText(articleItem.getTitle());

                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    FunKt.load(secondFloorImage, defaultLoading);
                }
            }
        } else {
            Log.e(TAG, "specialEffectDataInvoker the data is null or state is false ");
        }
    }

    @Override
    public void fault(Object response) {
        // A failed request resets only the image and leaves articleItem and the titles untouched.
        FunKt.load(secondFloorImage, defaultLoading);
    }

    public void setCatalog(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
        // Both copies are updated because the holder was built before any catalog was known.
        secondFloorNewsDesHolder.catalogItem = catalogItem;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The fallback load is posted so it runs after this Glide callback has returned; new
        // Handler() binds to the calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FunKt.load(secondFloorImage, defaultLoading);
            }
        });
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Sets the drawable by hand; returning false still lets Glide deliver it to the target as
        // usual.
        secondFloorImage.setImageDrawable(resource);
        return false;
    }
}
