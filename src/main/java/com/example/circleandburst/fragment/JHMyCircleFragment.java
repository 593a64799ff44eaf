/*
 * Lists the circles the user has joined, from "circle/mine", and lets the user leave one from its
 * row. Each record wraps the circle in a nested object, so both the row tap and the leave request
 * read the id through getCircle(). Tapping a row asks the parent JHCircleMainFragment to open the
 * circle's posts. Leaving shows a toast and reloads, so the row drops out once the server no
 * longer lists it.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHMyCircleAdapter;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.google.gson.JsonObject;

/**
 * 我加入的圈子：退出，点行进圈子详情
 */
public class JHMyCircleFragment extends Fragment {

    private JHMyCircleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHMyCircleAdapter(this);
        list.setAdapter(mAdapter);
        // The cast requires this fragment to be a child of JHCircleMainFragment, which is where
        // select creates it.
        list.setOnItemClickListener((parent, view, position, id) ->
                ((JHCircleMainFragment) getParentFragment()).openCircle(mAdapter.getItem(position).getCircle().getCircleId()));
        load();
        return list;
    }

    private void load() {
        JHHttpUtils.post("circle/mine", JHHttpUtils.params(getContext()), JHCircleAlreadyBean.class,
                new JHHttpUtils.CallBack<JHCircleAlreadyBean>() {
                    @Override
                    public void onSuccess(JHCircleAlreadyBean bean) {
                        mAdapter.setListData(bean.getData().getPageRecords());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }

    public void onClickTvExit(JHCircleAlreadyBean.DataBean.PageRecordsBean bean) {
        // Uses the same circle/leave endpoint as the toggle in the all-circles list.
        JHHttpUtils.post("circle/leave", JHHttpUtils.params(getContext(), "circleId", bean.getCircle().getCircleId()),
                JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject reply) {
                        JHToastUtils.showToast(getContext(), "已退出");
                        // The list is reread rather than the row being removed locally.
                        load();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }
}
