/*
 * Holds a like flag and the request object for a detail page. It also wires a like icon to send a
 * like or unlike for an article once the user is logged in.
 */
package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;

/**
 * 详情页点赞状态
 */
public class NewsLikePresenter {

    /** 1 已赞 */
    private int isSupport;
    public AddLikeDataInvoke addLikeDataInvoke;

    /**
     * Leaves addLikeDataInvoke null until it is assigned.
     */
    public NewsLikePresenter() {
    }

    public NewsLikePresenter(Context context, ILikesNumUpdate update) {
        addLikeDataInvoke = new AddLikeDataInvoke(update);
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * 点赞图标点击：未登录先登录；未选中时点赞，选中时取消
     */
    public static void initLikes(AddLikeDataInvoke invoke, View likeImage, TextView likeCount, ArticleItem item, Context context, int type) {
        likeImage.setOnClickListener(v -> {
            UserInfo userInfo = UserInfo.getUserInfo(context);
            if (!userInfo.isLogin()) {
                LoginUtils.invokeLogin(context);
                // No request is sent; the user must tap again after logging in.
                return;
            }
            // The icon's selected state picks the action: selected sends 0, otherwise 1. The click
            // itself does not change the selection, and isSupport is not consulted.
            invoke.addLike("" + item.getId(), userInfo.getUserid(), type, likeImage.isSelected() ? 0 : 1);
        });
    }
}
