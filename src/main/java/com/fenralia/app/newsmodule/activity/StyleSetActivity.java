/*
 * Base for detail screens that share a top bar and a configurable bottom bar. onCreate finds the
 * bar views and sends back and share clicks to one SimpleShareWrap. Subclasses later call
 * initBottomView, which runs their init hooks and then orderView. The ordered key set in
 * NewsDetailStyleConfig decides where each bottom item sits. Through the show*WithConfig methods
 * it also decides whether the item may be shown, and bottomItem maps each key to its view id.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.assembly.views.TintStateImageView;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike;
import com.fenralia.app.newsmodule.utils.share.IShareWrap;
import com.fenralia.app.newsmodule.utils.share.SimpleShareWrap;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * 内容详情页基类：自带顶部栏（返回、标题、分享）和底部栏（写评论、评论数、点赞、收藏、分享），
 * 底部各项按样式配置显示和排序。子类的布局需包含 style_set_title_bar 与 style_set_bottom_bar
 */
public abstract class StyleSetActivity extends HandleDataCollectActivity implements IButtonClickLike {

    /** 底部栏可显示的项（顺序即排列顺序） */
    public static class NewsDetailStyleConfig {
        /**
         * LinkedHashSet keeps insertion order and ignores duplicates, so this list gives the
         * left-to-right order. Removing a key keeps that item hidden in the show*WithConfig
         * methods and leaves it unmoved in orderView.
         */
        public final LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(Arrays.asList("letmesay", "comment_button", "like_button", "collect", "share"));
    }

    protected View loadingView;
    protected ImageView mTop_back;
    protected TextView mTitleText;
    protected TintStateImageView mTitlebar_More;
    protected View bottomBarLayout;
    protected TextView tvLetmeSay;
    protected BadgeView commentBadgeView;
    protected LikeBadgeView likeBadgeView;
    protected NewsLikePresenter newsLikePresenter;
    /**
     * Starts as an empty CatalogItem rather than null.
     */
    protected CatalogItem catalogItem = new CatalogItem();
    protected IShareWrap shareWrap;
    protected NewsDetailStyleConfig newsDetailStyleConfig = new NewsDetailStyleConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after super.onCreate, so the layout must already be set by
        // then, or bottomBarLayout is null and the lookup below it throws. mTitileBar and
        // mTitlebar_MoreContainer are inherited fields.
        mTitileBar = findViewById(R.id.style_title_bar);
        mTop_back = findViewById(R.id.mTop_back);
        mTitleText = findViewById(R.id.style_title);
        mTitlebar_MoreContainer = findViewById(R.id.style_more_container);
        mTitlebar_More = findViewById(R.id.style_more);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        tvLetmeSay = bottomBarLayout.findViewById(R.id.tv_letme_say);
        shareWrap = new SimpleShareWrap(this, true);
        mTop_back.setOnClickListener(v -> onBackPressed());
        // Both share entries open the same shareWrap, anchored on the tapped view.
        mTitlebar_MoreContainer.setOnClickListener(v -> shareWrap.show(v));
        bottomBarLayout.findViewById(R.id.iv_bottom_share).setOnClickListener(v -> shareWrap.show(v));
        if (getTitle() != null) {
            mTitleText.setText(getTitle());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Guarded because the title may change before onCreate has found mTitleText.
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    /** 内容由调用方带来，先隐藏加载层 */
    protected void initStateView() {
        // loadingView is never assigned in this class, so this does nothing unless a subclass sets
        // it.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** 底部栏：写评论、评论按钮、点赞按钮，再按配置排序 */
    protected void initBottomView() {
        // orderView runs last so it sees every item after the subclass hooks have set them up. The
        // comment button is shown here only as far as the config allows.
        initLetmeSay();
        initCommentButton();
        showCommentButtonWithConfig(true);
        initLikeButton();
        orderView();
    }

    /**
     * initBottomView calls the three init hooks and showCommentButtonWithConfig; setCommentData
     * and setLikeButtonNumb are not called in this class.
     */
    protected abstract void initLetmeSay();

    protected abstract void initCommentButton();

    protected abstract void initLikeButton();

    protected abstract void setCommentData();

    protected abstract void setLikeButtonNumb(int type);

    protected abstract void showCommentButtonWithConfig(boolean show);

    /** 底部各项按配置顺序排列 */
    protected void orderView() {
        // bottomBarLayout must be a ViewGroup or this cast throws.
        ViewGroup bar = (ViewGroup) bottomBarLayout;
        int index = 0;
        for (String key : newsDetailStyleConfig.linkedHashSet) {
            View item = bottomItem(key);
            // Only direct children of the bar are moved, and only they advance index; other
            // children stay after the ordered ones. Example: with the default keys and a layout
            // that lists share first, the four keys before it are placed at 0 to 3, so share ends
            // at index 4.
            if (item != null && item.getParent() == bar) {
                bar.removeView(item);
                bar.addView(item, index++);
            }
        }
    }

    private View bottomItem(String key) {
        switch (key) {
            case "letmesay":
                return bottomBarLayout.findViewById(R.id.tv_letme_say);
            case "comment_button":
                return bottomBarLayout.findViewById(R.id.linear_comment_layout);
            case "like_button":
                return bottomBarLayout.findViewById(R.id.likeBadgeView);
            case "collect":
                return bottomBarLayout.findViewById(R.id.iv_collect);
            // Any key not matched above, including "share", resolves to the share button.
            default:
                return bottomBarLayout.findViewById(R.id.iv_bottom_share);
        }
    }

    protected void showView(boolean show, View view) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showCollectWithConfig(boolean show) {
        // The item is visible only when its key is in the config and show is true. For example, a
        // config without "collect" keeps the collect button hidden even when show is true.
        // showView skips a null view.
        showView(newsDetailStyleConfig.linkedHashSet.contains("collect") && show, bottomItem("collect"));
    }

    protected void showShareWithConfig(boolean show) {
        showView(newsDetailStyleConfig.linkedHashSet.contains("share") && show, bottomItem("share"));
    }

    protected void showLetMeSayWithConfig(boolean show) {
        showView(newsDetailStyleConfig.linkedHashSet.contains("letmesay") && show, bottomItem("letmesay"));
    }

    protected void showLikeButtonWithConfig(boolean show) {
        showView(newsDetailStyleConfig.linkedHashSet.contains("like_button") && show, bottomItem("like_button"));
    }

    /** 点赞采集（分析服务不在本机，只记日志） */
    @Override
    public void collectLike(boolean like) {
        // Logs an empty id when articleItem, an inherited field, is null.
        Log.d(TAG, "like " + like + " " + (articleItem == null ? "" : articleItem.getId()));
    }
}
