/*
 * Hosts three community tabs. The first shows the user's own posts in a RecyclerView inside this
 * fragment; the other two place a child fragment into fl_container. select toggles the two areas
 * so only one is on screen, and it reloads the own-posts list each time the first tab is chosen.
 * Tapping a post opens the community comment dialog from JHCommunityHotDiscussFragment, and a
 * click on a child view shares the post. No tab index is saved, so the first tab is chosen on
 * every view creation.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCommunityMainMyAdapter;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;

/**
 * 社区首页（导航类型 33）：我的社区、热门讨论、爆料
 */
public class JHCommunityMainFragment extends Fragment {

    private static final String[] TABS = {"我的社区", "热门讨论", "爆料"};

    private LinearLayout mTabs;
    /**
     * Shown only for tab 0.
     */
    private RecyclerView mMyList;
    /**
     * Holds the child fragment for tabs 1 and 2 and is hidden while tab 0 is shown.
     */
    private View mContainer;
    private JHCommunityMainMyAdapter mMyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jh_fragment_community_main, container, false);
        mTabs = view.findViewById(R.id.ll_tabs);
        mMyList = view.findViewById(R.id.rv_my);
        mContainer = view.findViewById(R.id.fl_container);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> select(index));
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts with no data; loadMine supplies the records through setNewData.
        mMyAdapter = new JHCommunityMainMyAdapter(R.layout.jh_item_community_my, null);
        // Any child click in a row shares that row's post; position indexes the adapter's current
        // data.
        mMyAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean = mMyAdapter.getData().get(position);
            JHPostActions.share(getContext(), bean.getPostId(), bean.getContent(), bean.getUrl());
        });
        mMyAdapter.setOnItemClickListener((adapter, v, position) ->
                JHCommunityHotDiscussFragment.showComments(getContext(), mMyAdapter.getData().get(position).getPostId()));
        mMyList.setLayoutManager(new LinearLayoutManager(getContext()));
        mMyList.setAdapter(mMyAdapter);
        select(0);
        return view;
    }

    private void select(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(ContextCompat.getColor(requireContext(), i == index ? R.color.jh_blue : R.color.jh_gray));
        }
        // For any index exactly one of the two areas is visible.
        mMyList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        mContainer.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        if (index == 0) {
            loadMine();
        } else {
            // Index 1 gives hot discussions; every other non-zero index gives
            // JHBurstPublishFragment.
            Fragment fragment = index == 1 ? new JHCommunityHotDiscussFragment() : new JHBurstPublishFragment();
            // replace removes the previous child in fl_container. Going back to tab 0 only hides
            // the container and leaves the last child in it.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
        }
    }

    /** 我发的社区帖子 */
    private void loadMine() {
        // mine=1 asks the same endpoint as the hot list for the user's own posts only.
        JHHttpUtils.post("community/post/list", JHHttpUtils.params(getContext(), "mine", "1"), JHCommunityMainMyBean.class,
                new JHHttpUtils.CallBack<JHCommunityMainMyBean>() {
                    @Override
                    public void onSuccess(JHCommunityMainMyBean bean) {
                        // setNewData replaces the whole list, so a reload does not append to
                        // earlier results.
                        mMyAdapter.setNewData(bean.getData().getPageResult().getPageRecords());
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }
}
