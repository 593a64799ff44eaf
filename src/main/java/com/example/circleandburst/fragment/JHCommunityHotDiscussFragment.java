/*
 * Shows community posts requested with mine=0 and hosts the community comment dialog, which the
 * community home screen reuses for its own list. The adapter reports share and follow actions back
 * here. Follow results are copied into every row by the same author, and the list is redrawn
 * without a new request. The dialog loads the comments of one post. A like on a comment is allowed
 * only after a login check and is followed by a full reload of that post's comments.
 */
package com.example.circleandburst.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCommunityHotPostAdapter;
import com.example.circleandburst.adapter.JHCommunityPostEvaluateAdapter;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.bean.JHCommunityPostEvaluateBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;
import com.google.gson.JsonObject;

/**
 * 热门讨论：点赞多的社区帖子在前，点行看评论
 */
public class JHCommunityHotDiscussFragment extends Fragment {

    private JHCommunityHotPostAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHCommunityHotPostAdapter(this);
        list.setAdapter(mAdapter);
        // A row tap opens the comment dialog for that row's post id.
        list.setOnItemClickListener((parent, view, position, id) -> showComments(getContext(), mAdapter.getItem(position).getPostId()));
        // Community responses nest the records one level deeper than the circle responses, under
        // data.pageResult.
        JHHttpUtils.post("community/post/list", JHHttpUtils.params(getContext(), "mine", "0"), JHCommunityMainMyBean.class,
                new JHHttpUtils.CallBack<JHCommunityMainMyBean>() {
                    @Override
                    public void onSuccess(JHCommunityMainMyBean bean) {
                        mAdapter.setListData(bean.getData().getPageResult().getPageRecords());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
        return list;
    }

    public void onClickShare(JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean) {
        JHPostActions.share(getContext(), bean.getPostId(), bean.getContent(), bean.getUrl());
    }

    public void onClickFollow(final JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean, String state) {
        JHPostActions.follow(getContext(), bean.getCreateId(), state, new JHHttpUtils.CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean focus) {
                // Example: if the tapped post and two others share a createId, all three get the
                // new value before the single notifyDataSetChanged.
                for (JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean row : mAdapter.getListData()) {
                    if (row.getCreateId().equals(bean.getCreateId())) {
                        // The Boolean is stored as is here, while the circle beans store 2 or 0.
                        row.setIsFocus(focus);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /** 社区帖子评论弹窗，点赞后重新读取 */
    static void showComments(final Context context, final String postId) {
        // A fresh list and adapter per call means each dialog holds its own comment data.
        final ListView list = new ListView(context);
        final JHCommunityPostEvaluateAdapter adapter = new JHCommunityPostEvaluateAdapter(context);
        list.setAdapter(adapter);
        // Wrapped in a Runnable so the first fetch and every reload after a like send the same
        // request for the same postId.
        final Runnable load = () -> JHHttpUtils.post("community/comment/list", JHHttpUtils.params(context, "postId", postId),
                JHCommunityPostEvaluateBean.class, new JHHttpUtils.CallBack<JHCommunityPostEvaluateBean>() {
                    @Override
                    public void onSuccess(JHCommunityPostEvaluateBean bean) {
                        adapter.setListData(bean.getData().getPageRecords());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(context, error);
                    }
                });
        adapter.setOnClickZan(commentId -> {
            // Without a login the like is dropped and no request is made.
            if (!JHPostActions.checkLogin(context)) {
                return;
            }
            JHHttpUtils.post("community/comment/like", JHHttpUtils.params(context, "commentId", commentId),
                    JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject bean) {
                            // The comment list is reread after a like, so counts and like states
                            // come from the server.
                            load.run();
                        }

                        @Override
                        public void onFail(String error) {
                            JHToastUtils.showToast(context, error);
                        }
                    });
        });
        // The fetch starts before the dialog is shown; its results fill the adapter when the
        // callback arrives.
        load.run();
        Dialog dialog = new Dialog(context);
        dialog.setTitle("评论");
        dialog.setContentView(list);
        dialog.show();
    }
}
