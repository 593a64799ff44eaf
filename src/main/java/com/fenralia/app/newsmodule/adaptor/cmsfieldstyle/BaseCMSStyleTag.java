/*
 * Base for CMS-styled news rows whose view may start out as a ViewStub. inflate inflates the stub
 * once, calls getView to find the shared title, tip, state, info and follow views, and then shows
 * only this row among its siblings. Subclasses call it before setBaseInfo, which fills those views
 * through NewsListUtil. For two catalog types the row also subscribes to SpiderKit, and onChanged
 * updates the follow button when the bound item's user changes status; destroy ends that
 * subscription.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.lifecycle.Observer;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.utils.read.ReadPlayView2;

public abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements ICMSStyleView, Observer<SpiderStatus>, SpiderObserver {

    protected final String TAG = getClass().getSimpleName();
    protected TextView newsTitle;
    protected TextView tvNewsTip;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected ViewGroup stateLayout;
    protected NewInfoView infoView;
    protected TextViewTarget textViewTarget;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;
    /**
     * Last item passed to setBaseInfo; onChanged checks incoming status updates against this
     * item's spider user.
     */
    private ArticleItem item;
    private View listSpider;

    public BaseCMSStyleTag(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    public BaseCMSStyleTag(View itemView) {
        super(itemView);
    }

    public void setBaseInfo(ArticleItem item) {
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip,this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView,this);
        // Only catalog types "37" and "30" show the follow block, and there the item must carry a
        // spider user, whose id keys the SpiderKit subscription. Every other catalog hides the
        // block.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type()) && (catalogItem.getCatalog_type().equals("37") || catalogItem.getCatalog_type().equals("30"))) {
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

    @Override
    public void destroy() {
        SpiderKit.INSTANCE.unObserver(BaseCMSStyleTag.this);
    }

    /**
     * Set on the first inflate call so that the stub is inflated and the views are looked up only
     * once; hideOther still runs on every call.
     */
    boolean isInflate = false;

    protected void inflate() {
        if (!isInflate) {
            isInflate = true;
            if (view instanceof ViewStub) {
                // ViewStub.inflate swaps the stub for its layout in the parent, so view and
                // itemView both point at the inflated root for all later lookups.
                itemView = view = ((ViewStub) view).inflate();
            }
            getView();
        }
        hideOther();
    }

    /**
     * Shows this holder's view and hides every sibling in the same parent, so one row can carry
     * several style variants with only the bound one visible. Does nothing when the view has no
     * parent.
     */
    protected final void hideOther() {
        ViewGroup group = (ViewGroup) view.getParent();
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != view) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs RelativeLayout params. With alignParentEnd the text is pinned to the parent's end with
     * no end margin; otherwise it sits before the dateResId view with a dime_tendp end margin.
     * alignWithParent lets the parent stand in when that anchor is GONE.
     */
    protected void updateRightPublishDateLp(TextView tv, boolean alignParentEnd, @IdRes int dateResId) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        lp.alignWithParent = alignParentEnd;
        if (alignParentEnd) {
            lp.removeRule(RelativeLayout.START_OF);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMarginEnd(0);
        } else {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.START_OF, dateResId);
            lp.setMarginEnd(tv.getResources().getDimensionPixelOffset(R.dimen.dime_tendp));
        }
        tv.setLayoutParams(lp);
    }

    /**
     * Default lookup of the shared views; subclasses that switch between two title layouts replace
     * it with their own.
     */
    @Override
    public void getView() {
        newsTitle = view.findViewById(R.id.newsTitle);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        stateLayout = view.findViewById(R.id.stateLayout);
        readPlayView = view.findViewById(R.id.readPlayView);
        stateText = view.findViewById(R.id.stateText);
        infoView = view.findViewById(R.id.infoView);
        initSpiderView();
    }

    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // SpiderKit can report status for any user, so only an id matching the bound item's spider
        // user changes the button; its selected state then picks one of the two fixed labels.
        if (item != null && item.getSpider_user() != null && item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
            spiderAttention.setSelected(spiderStatus.getStatus());
            if (spiderAttention.isSelected())
                spiderAttention.setText("已关注");
            else
                spiderAttention.setText("+ 关注");
        }
    }
}
