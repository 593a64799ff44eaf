/*
 * Builds each screen as a vertical LinearLayout with the shared title bar above the subclass
 * layout, which takes the remaining height. Subclasses change the bar's visibility, the colours
 * and the background by overriding hooks that onCreate reads once. They handle the right-hand
 * button through moreClicked. The activity title is copied into the bar's text through
 * onTitleChanged.
 */
package com.fenralia.app.model.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.reslib.R;

/**
 * 带返回标题栏的页面基类：标题栏 + getLayoutResID 的内容
 */
public abstract class BaseBackActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    /** 标题栏 */
    protected View mTitileBar;
    private TextView titleView;
    /** getLayoutResID 的内容 */
    protected View mRootView;
    /** 标题栏右侧按钮：容器、文字、图标（默认都隐藏） */
    protected View mTitlebar_MoreContainer;
    protected TextView mMoreText;
    protected View mTitlebar_More;
    /** 标题栏的返回键 */
    protected View mTop_backContainer;

    /** 页面已销毁 */
    protected boolean isFinish;

    /** 是否可右滑返回（本页面基类不提供滑动返回，只记下设置） */
    protected boolean supportSwipe = true;

    protected abstract int getLayoutResID();

    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // root is passed only for layout params. attachToRoot is false, so the bar is added by
        // hand below.
        mTitileBar = LayoutInflater.from(this).inflate(R.layout.base_back_title_bar, root, false);
        titleView = mTitileBar.findViewById(R.id.base_title);
        mTop_backContainer = mTitileBar.findViewById(R.id.base_back);
        mTop_backContainer.setOnClickListener(v -> finish());
        // A hidden bar stays in the tree, so the lookups that follow still find its children.
        mTitileBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        mTitlebar_MoreContainer = mTitileBar.findViewById(R.id.base_more_container);
        mMoreText = mTitileBar.findViewById(R.id.base_more_text);
        mTitlebar_More = mTitileBar.findViewById(R.id.base_more);
        mTitlebar_MoreContainer.setOnClickListener(v -> moreClicked());
        root.addView(mTitileBar);
        // Height 0 with weight 1 lets the content fill whatever the bar leaves. With the bar gone,
        // the content takes the whole height.
        mRootView = LayoutInflater.from(this).inflate(getLayoutResID(), root, false);
        root.addView(mRootView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // These hooks run inside super.onCreate for subclasses, so overrides must not depend on
        // state that a subclass sets up after calling super.
        getWindow().setStatusBarColor(getStatusBarColor());
        // With the default false, the light-status-bar flag is set, which gives dark icons on the
        // white bar.
        if (!getBarTextColorIsDefault()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTitileBar.setBackgroundColor(getMainColor());
        // parseColor throws IllegalArgumentException on a malformed string, so overrides must
        // return a form like #333333.
        titleView.setTextColor(Color.parseColor(getContent_show_top_color()));
        renderTitleBarIconColor();
        setRootViewBackground();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Skipped while titleView is unset, that is, before onCreate has inflated the bar.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super, so code that runs during destruction already sees it.
        isFinish = true;
        super.onDestroy();
    }

    /** 内容是否为系统栏留出位置（内容页基类据此设置） */
    public boolean getFitSystemWindow() {
        return false;
    }

    /** 是否显示标题栏 */
    public boolean showTitleBar() {
        return true;
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /** 标题栏背景色 */
    public int getMainColor() {
        return Color.WHITE;
    }

    /** 标题文字颜色 */
    public String getContent_show_top_color() {
        return "#333333";
    }

    /** 状态栏文字是否为默认（浅色） */
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    public void setRootViewBackground() {
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
    }

    public void setMoreText(String text) {
        // Only the text changes; the container stays hidden unless a subclass shows it.
        mMoreText.setText(text);
    }

    /** 标题栏右侧按钮点击 */
    public void moreClicked() {
    }

    /** 标题栏返回键随标题文字颜色 */
    protected void renderTitleBarIconColor() {
        // The view is cast to TextView, so base_back must be a TextView in the bar layout.
        TextView back = mTitileBar.findViewById(R.id.base_back);
        back.setTextColor(Color.parseColor(getContent_show_top_color()));
    }

    /** 收起软键盘 */
    protected void hideKeyBroad() {
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
