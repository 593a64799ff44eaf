/*
 * Base for content activities. After BaseBackActivity's onCreate it applies getFitSystemWindow to
 * mRootView and creates the comment popup, and onPageStart stamps the start of viewing.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.SystemClock;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;

/**
 * 内容页基类：当前文章、底部评论输入框，记录页面开始浏览的时间（数据采集不重建）
 */
public abstract class HandleDataCollectActivity extends BaseBackActivity {

    protected ArticleItem articleItem;
    protected CommentPopupWindow commentDialogFram;
    protected long pageStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        commentDialogFram = new CommentPopupWindow(this);
    }

    /** 内容页自带顶部栏 */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    public boolean getFitSystemWindow() {
        return true;
    }

    protected void onPageStart() {
        // elapsedRealtime is monotonic and ignores wall-clock changes. The field stays 0 until
        // onPageStart runs, so a viewing duration is a later elapsedRealtime minus this value.
        pageStartTime = SystemClock.elapsedRealtime();
    }
}
