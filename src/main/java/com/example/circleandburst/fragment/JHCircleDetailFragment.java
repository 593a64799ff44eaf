/*
 * Shows the posts of one circle and handles share and follow actions that come back from the
 * adapter. The circle's id arrives in the fragment arguments under "circleId". The list is
 * requested once, page 1 only, when the view is created. Tapping a row opens the shared comments
 * dialog from JHCircleFriendFragment. Following or unfollowing an author updates the rows in place
 * instead of reloading.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCircleDetailAdapter;
import com.example.circleandburst.bean.JHCirclePostListBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;

/**
 * 圈子详情：参数 circleId 的帖子列表，点行看评论
 */
public class JHCircleDetailFragment extends Fragment {

    private JHCircleDetailAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHCircleDetailAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                JHCircleFriendFragment.showComments(getContext(), mAdapter.getItem(position).getPostId()));
        // requireArguments throws if no arguments were set; openCircle in JHCircleMainFragment is
        // the caller that supplies them.
        JHHttpUtils.post("circle/post/list", JHHttpUtils.params(getContext(), "circleId", requireArguments().getString("circleId"), "page", "1"),
                JHCirclePostListBean.class, new JHHttpUtils.CallBack<JHCirclePostListBean>() {
                    @Override
                    public void onSuccess(JHCirclePostListBean bean) {
                        mAdapter.setListData(bean.getData().getPageRecords());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
        return list;
    }

    public void onClickShare(JHCirclePostListBean.DataBean.PageRecordsBean bean) {
        JHPostActions.share(getContext(), bean.getPostId(), bean.getContent(), bean.getUrl());
    }

    public void onClickFollow(final JHCirclePostListBean.DataBean.PageRecordsBean bean, String state) {
        // state is passed to JHPostActions.follow unchanged; the Boolean result says whether the
        // author is now followed.
        JHPostActions.follow(getContext(), bean.getCreateId(), state, new JHHttpUtils.CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean focus) {
                // Every row by the same author is updated, not just the tapped one, so all of that
                // author's posts show the same follow state; isFocus becomes 2 when followed and 0
                // otherwise.
                for (JHCirclePostListBean.DataBean.PageRecordsBean row : mAdapter.getListData()) {
                    if (row.getCreateId().equals(bean.getCreateId())) {
                        row.setIsFocus(focus ? 2 : 0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
