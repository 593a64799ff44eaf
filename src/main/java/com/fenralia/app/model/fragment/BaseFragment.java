/*
 * Base fragment that wraps the subclass layout in a FrameLayout so that a state TextView (loading,
 * network, no content) can be stacked on top of it. onAttach stores the activity, onCreateView
 * builds the wrapper, and onViewCreated then calls initView followed by initOther. A subclass
 * calls initStateView once the view exists, before showStateView and closeStateView. Without it,
 * showStateView falls back to loadingView when that is a TextView, and otherwise does nothing.
 */
package com.fenralia.app.model.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.reslib.R;

/**
 * 页面片段基类：getLayoutResID 的内容，上面可盖一层状态视图（加载中、网络错误、无内容）
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    private View rootView;
    /** 根视图（同 rootView），子类查找视图用 */
    protected View mRootView;
    private TextView stateView;
    /** 所在的 Activity，onAttach 时记下 */
    protected FragmentActivity activity;
    /** 状态视图类型 */
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";
    public static final String TYPE_NO_CONTENT = "noContent";
    /** 布局里自带的状态视图（TextView），有时代替 initStateView 加的那个 */
    protected View loadingView;

    public abstract int getLayoutResID();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /** 创建时传入的参数，没有时为空 Bundle */
    public Bundle getFragmentArguments() {
        Bundle args = getArguments();
        // When no arguments were set, a new empty Bundle is returned on each call, so values put
        // into it are not kept.
        return args == null ? new Bundle() : args;
    }

    public abstract void initView();

    protected void initOther() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FrameLayout wrapper lets a later child (the state view) draw over the inflated
        // content.
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflating with root as parent gives the content FrameLayout layout params. Attach is
        // false because addView attaches it as the first child.
        root.addView(inflater.inflate(getLayoutResID(), root, false));
        rootView = mRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 视图挂到 Fragment 后再初始化，getView() 已可用
        initView();
        initOther();
    }

    public View findViewById(int id) {
        // Only valid after onCreateView has run; before that rootView is null.
        return rootView.findViewById(id);
    }

    /** 在内容上方加入状态视图；布局自带 loadingLayout 时就用它 */
    protected void initStateView() {
        // A layout's own loadingLayout view must be a TextView, since it is cast here.
        stateView = (TextView) rootView.findViewById(R.id.loadingLayout);
        if (stateView == null) {
            // Inflated against the wrapper for its layout params, then added last so it sits above
            // the content.
            stateView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.base_state_view, (ViewGroup) rootView, false);
            ((ViewGroup) rootView).addView(stateView);
        }
    }

    /**
     * @param state loading、network 或 noContent
     */
    protected void showStateView(String state, boolean cancelable) {
        if (stateView == null && loadingView instanceof TextView) {
            stateView = (TextView) loadingView;
        }
        if (stateView == null) {
            return;
        }
        // Any state other than loading or network, including null, shows the no-content text.
        int text = "loading".equals(state) ? R.string.state_loading
                : "network".equals(state) ? R.string.state_network : R.string.state_no_content;
        stateView.setText(text);
        // The tag records which state is currently showing.
        stateView.setTag(state);
        stateView.setVisibility(View.VISIBLE);
    }

    protected void closeStateView() {
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }
}
