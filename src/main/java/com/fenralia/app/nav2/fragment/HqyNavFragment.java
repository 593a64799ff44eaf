/*
 * Base for navigation page fragments. onCreateView runs initArgs and then inflates getLayoutResID
 * without attaching, and onViewCreated runs initView and then initOther. choosed marks the page
 * selected, and onResume calls it only while the page is unselected and visible. The state view,
 * scroll flag and float buttons are helpers that subclasses call on mRootView, so they work only
 * after onCreateView.
 */
package com.fenralia.app.nav2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.json.JSONObject;

/**
 * 导航页 Fragment 基类：布局、状态视图（加载中/无网络/无内容）、导航选中、回顶标记、浮动按钮
 */
public abstract class HqyNavFragment extends Fragment implements InterfaceLayout, INaviateState {

    /** 状态视图类型 */
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";
    public static final String TYPE_NO_CONTENT = "noContent";

    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    protected String currentState = "";
    /**
     * Holds the last non-null saved state; a later onCreateView with null state leaves it as it
     * is.
     */
    protected Bundle saveInstanceArguments;
    protected boolean hadChoosed;
    protected String nid;
    /**
     * A single value, not a bit set: setting replaces it and the check is equality.
     */
    private int scrollerFlag;
    private FloatButtonGroup floatButtonGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            saveInstanceArguments = savedInstanceState;
        }
        initArgs();
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 视图挂到 Fragment 后再初始化，kotlinx 合成属性经 getView() 取视图
        initView();
        initOther();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hadChoosed stops choosed from running on every resume until unChosoed clears it; hidden
        // fragments are skipped.
        if (!hadChoosed && !isHidden()) {
            choosed();
        }
    }

    /**
     * 读取参数，建视图前调用
     */
    protected void initArgs() {
    }

    /**
     * 视图建好后调用
     */
    protected void initOther() {
    }

    /**
     * Searches mRootView, so it is usable only after onCreateView.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public Bundle getFragmentArguments() {
        return getArguments();
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public Navigate getNavigate() {
        // Null by default; setRefreshLayoutColor then leaves the layout unchanged.
        return null;
    }

    /**
     * 导航被选中
     */
    public void choosed() {
        hadChoosed = true;
    }

    /**
     * 导航取消选中
     */
    public void unChosoed() {
        hadChoosed = false;
    }

    /**
     * 最外层的 Fragment
     */
    public Fragment getRootFragment() {
        // Walks parent fragments upward: for A containing B containing C, calling on C returns A;
        // a top-level fragment returns itself.
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    protected void initStateView() {
        loadingImage = mRootView.findViewById(R.id.loadingImage);
        loadingText = mRootView.findViewById(R.id.loadingText);
    }

    /**
     * @param state loading / network / noContent
     */
    protected void showStateView(String state, boolean transparent) {
        currentState = state;
        // State widgets are looked up lazily on the first call.
        if (loadingText == null) {
            initStateView();
        }
        loadingView.setVisibility(View.VISIBLE);
        // Only the transparent case touches the background, so after one transparent call the view
        // stays transparent on later opaque calls.
        if (transparent) {
            loadingView.setBackgroundColor(0);
        }
        int text;
        // The literals equal the TYPE_ constants; any other value, including loading, shows the
        // loading text.
        if ("network".equals(state)) {
            text = R.string.state_network;
        } else if ("noContent".equals(state)) {
            text = R.string.state_no_content;
        } else {
            text = R.string.state_loading;
        }
        loadingText.setText(text);
    }

    protected void closeStateView() {
        currentState = "";
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新头使用导航的主色
     */
    protected void setRefreshLayoutColor(XSmartRefreshLayout layout, Navigate navigate) {
        // A null navigate or null selected color keeps the default colors; a malformed color
        // string makes parseColor throw IllegalArgumentException.
        if (navigate != null && navigate.getFont_selected() != null) {
            layout.setPrimaryColors(android.graphics.Color.parseColor(navigate.getFont_selected()));
        }
    }

    protected boolean hasScrollerFlag(int flag) {
        // With flag 2 set, hasScrollerFlag(2) is true and hasScrollerFlag(3) is false; the default
        // is 0.
        return scrollerFlag == flag;
    }

    protected void setScrollerFlag(int flag) {
        scrollerFlag = flag;
    }

    protected void initFloatWin(JSONObject data) {
        // Created once and added to the root, which must be a ViewGroup; later calls reuse it and
        // replace its buttons.
        if (floatButtonGroup == null) {
            floatButtonGroup = new FloatButtonGroup(getActivity());
            ((ViewGroup) mRootView).addView(floatButtonGroup);
        }
        floatButtonGroup.setData(data);
        floatButtonGroup.setVisibility(View.VISIBLE);
    }

    protected void hideFloatWin() {
        if (floatButtonGroup != null) {
            // Hidden rather than removed, so the next initFloatWin reuses the same group.
            floatButtonGroup.setVisibility(View.GONE);
        }
    }
}
