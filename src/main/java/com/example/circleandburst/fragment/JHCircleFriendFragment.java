/*
 * Shows the circle post feed and hosts the comment dialog that the circle detail screen also uses.
 * The feed is page 1 of "circle/post/list", requested without a circleId. Share and follow actions
 * come from the adapter. Follow results are written into every row by the same author and the
 * adapter is redrawn without a new request. showComments is static and takes only a Context and a
 * post id, so it holds no fragment reference and other screens can call it.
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
import com.example.circleandburst.adapter.JHCircleFriendAdapter;
import com.example.circleandburst.adapter.JHCirclePostEvaluateAdapter;
import com.example.circleandburst.bean.JHCircleFriendBean;
import com.example.circleandburst.bean.JHCirclePostEvaluateBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;
import com.google.gson.JsonObject;

/**
 * 朋友圈：圈子帖子列表，点行看评论
 */
public class JHCircleFriendFragment extends Fragment {

    private JHCircleFriendAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHCircleFriendAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                showComments(getContext(), mAdapter.getItem(position).getPostId()));
        // One request per view creation; no page after the first is ever requested.
        load();
        return list;
    }

    private void load() {
        JHHttpUtils.post("circle/post/list", JHHttpUtils.params(getContext(), "page", "1"), JHCircleFriendBean.class,
                new JHHttpUtils.CallBack<JHCircleFriendBean>() {
                    @Override
                    public void onSuccess(JHCircleFriendBean bean) {
                        mAdapter.setListData(bean.getData().getPageRecords());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }

    public void onClickShare(JHCircleFriendBean.DataBean.PageRecordsBean bean) {
        JHPostActions.share(getContext(), bean.getPostId(), bean.getContent(), bean.getUrl());
    }

    public void onClickFollow(final JHCircleFriendBean.DataBean.PageRecordsBean bean, String state) {
        JHPostActions.follow(getContext(), bean.getCreateId(), state, new JHHttpUtils.CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean focus) {
                // 同一作者的行一起更新
                for (JHCircleFriendBean.DataBean.PageRecordsBean row : mAdapter.getListData()) {
                    if (row.getCreateId().equals(bean.getCreateId())) {
                        // Example: if rows 1 and 4 share an author who is now followed, both get
                        // isFocus 2; an unfollow sets both to 0.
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

    /** 帖子评论弹窗，点赞后重新读取 */
    static void showComments(final Context context, final String postId) {
        // Each call builds its own list and adapter, so two dialogs never share comment data.
        final ListView list = new ListView(context);
        final JHCirclePostEvaluateAdapter adapter = new JHCirclePostEvaluateAdapter(context);
        list.setAdapter(adapter);
        // load is a Runnable so the like callback below can rerun the same request for the same
        // postId.
        final Runnable load = () -> JHHttpUtils.post("circle/comment/list", JHHttpUtils.params(context, "postId", postId),
                JHCirclePostEvaluateBean.class, new JHHttpUtils.CallBack<JHCirclePostEvaluateBean>() {
                    @Override
                    public void onSuccess(JHCirclePostEvaluateBean bean) {
                        adapter.setListData(bean.getData().getPageRecords());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(context, error);
                    }
                });
        // A successful like rereads the whole comment list rather than changing a count locally,
        // so the counts shown are whatever the server returns.
        adapter.setOnClickZan(commentId -> JHHttpUtils.post("circle/comment/like", JHHttpUtils.params(context, "commentId", commentId),
                JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        load.run();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(context, error);
                    }
                }));
        // The first fetch starts before the dialog is shown; its results go into the adapter
        // whenever the callback runs.
        load.run();
        // A Dialog needs a context that can host a window, such as an activity, so the context
        // passed in must be one.
        Dialog dialog = new Dialog(context);
        dialog.setTitle("评论");
        dialog.setContentView(list);
        dialog.show();
    }
}
