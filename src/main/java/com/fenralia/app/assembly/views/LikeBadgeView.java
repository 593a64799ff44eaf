/*
 * Like button built on BadgeView, where the view's selected state means liked and `setSelected`
 * swaps the icon and red tint to match. A like request reports back through ILikesNumUpdate. On
 * success this view flips its state, updates the bound article's count and like flag, refreshes
 * the badge, then calls `collectLike` and the status listener. Failures only show a toast and
 * leave the state unchanged.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike;
import com.fenralia.app.newsmodule.utils.ToastUtil;

/**
 * 点赞按钮：选中即已赞，图标随之切换，角标为点赞数；点赞结果回来后切换状态并通知监听
 */
public class LikeBadgeView extends BadgeView implements ILikesNumUpdate {

    public interface OnLikeStatusListener {
        void onLike();

        void onUnLike();
    }

    /** 用默认图标；为 false 时用 setLIKE / setDISS 设的图标 */
    public boolean needNewIcon = true;
    /**
     * These two icons are used only when `needNewIcon` is false.
     */
    private int likeRes = R.drawable.icon_tiezi_detail_like_yes;
    private int dissRes = R.drawable.icon_tiezi_detail_like_no;
    private boolean tintIcon = true;
    private ArticleItem articleItem;
    private OnLikeStatusListener onLikeStatusListener;
    private IButtonClickLike mButtonClickLike;

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLIKE(int res) {
        likeRes = res;
    }

    public void setDISS(int res) {
        dissRes = res;
    }

    public void setTintIcon(boolean tint) {
        tintIcon = tint;
    }

    /** 先显示未赞图标 */
    public void setResDissOld() {
        setSelected(false);
    }

    public void setmButtonClickLike(IButtonClickLike buttonClickLike) {
        mButtonClickLike = buttonClickLike;
    }

    public void setOnLikeStatusListener(OnLikeStatusListener listener) {
        onLikeStatusListener = listener;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /** 角标显示文章的点赞数，0 时不显示 */
    public void setLikeNum(ArticleItem item) {
        articleItem = item;
        updateLikesNum((int) item.getSupportCount());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        badgeImageView.setImageResource(needNewIcon ? (selected ? R.drawable.icon_tiezi_detail_like_yes : R.drawable.icon_tiezi_detail_like_no)
                : (selected ? likeRes : dissRes));
        // The red tint is applied only when the view is liked and `tintIcon` is on; clearing it in
        // every other case removes a tint left from an earlier liked state.
        if (tintIcon && selected) {
            badgeImageView.setColorFilter(Color.RED);
        } else {
            badgeImageView.clearColorFilter();
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        if (data == null || !data.state) {
            // A null reply or one with `state` false counts as failure. The toast text depends on
            // whether a like or a cancel was attempted, which is read from the selection before it
            // changes.
            ToastUtil.show(getContext(), isSelected() ? R.string.cancel_dianzan_fase : R.string.dianzan_fail);
            return;
        }
        // Each success toggles the current state, so a repeated success callback would toggle it
        // back.
        boolean like = !isSelected();
        setSelected(like);
        if (articleItem != null) {
            // The count moves by one and never goes below 0: a cancel at 0 likes stays at 0.
            articleItem.setSupportCount(Math.max(0, articleItem.getSupportCount() + (like ? 1 : -1)));
            articleItem.setIsSupport(like ? 1 : 0);
            updateLikesNum((int) articleItem.getSupportCount());
        }
        if (mButtonClickLike != null) {
            mButtonClickLike.collectLike(like);
        }
        if (onLikeStatusListener != null) {
            if (like) {
                onLikeStatusListener.onLike();
            } else {
                onLikeStatusListener.onUnLike();
            }
        }
    }

    @Override
    public void updateLikesFault(Object data) {
        ToastUtil.show(getContext(), isSelected() ? R.string.cancel_dianzan_fase : R.string.dianzan_fail);
    }

    @Override
    public void updateLikesNum(int value) {
        setBadgeText(String.valueOf(value));
        // A count of zero or less hides the label.
        showBadgeText(value > 0);
    }
}
