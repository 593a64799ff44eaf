/*
 * Lists every circle, lets the user join or leave each one, and opens a circle's post list when a
 * row is tapped. load requests only page 1 of "circle/all" and hands the records to the adapter.
 * The adapter calls back into onClickTvAdd, and after a successful join or leave the whole list is
 * fetched again, so the joined state on screen comes from the server. Row taps go through the
 * parent fragment, so this fragment has to be hosted inside JHCircleMainFragment.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCircleAllAdapter;
import com.example.circleandburst.bean.JHCircleAllBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;
import com.google.gson.JsonObject;

/**
 * 全部圈子：加入 / 退出，点行进圈子详情
 */
public class JHCircleAllFragment extends Fragment {

    private JHCircleAllAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHCircleAllAdapter(this);
        list.setAdapter(mAdapter);
        // The cast assumes the parent is JHCircleMainFragment. openCircle swaps the detail view
        // into the parent's container and adds it to the back stack.
        list.setOnItemClickListener((parent, view, position, id) ->
                ((JHCircleMainFragment) getParentFragment()).openCircle(mAdapter.getItem(position).getCircleId()));
        // Loaded once per view creation; later refreshes come only from onClickTvAdd.
        load();
        return list;
    }

    private void load() {
        JHHttpUtils.post("circle/all", JHHttpUtils.params(getContext(), "page", "1"), JHCircleAllBean.class,
                new JHHttpUtils.CallBack<JHCircleAllBean>() {
                    @Override
                    public void onSuccess(JHCircleAllBean bean) {
                        mAdapter.setListData(bean.getData().getPageRecords());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }

    /** joined 为当前是否已加入：已加入则退出，否则加入 */
    public void onClickTvAdd(JHCircleAllBean.DataBean.PageRecordsBean bean, boolean joined) {
        // Without a login neither request is sent.
        if (!JHPostActions.checkLogin(getContext())) {
            return;
        }
        // The joined flag picks the endpoint: true sends circle/leave and false sends circle/join,
        // both with the row's circleId.
        JHHttpUtils.post(joined ? "circle/leave" : "circle/join", JHHttpUtils.params(getContext(), "circleId", bean.getCircleId()),
                JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject reply) {
                        load();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }
}
