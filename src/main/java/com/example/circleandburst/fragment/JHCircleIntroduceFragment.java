/*
 * Shows the recommended circles from "circle/recommend" and lets the user join one from its row.
 * The adapter calls onClickAdd with the circle id and a type value. A successful join shows a
 * toast and reloads the list, so the list is redrawn from the server's current answer.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCircleIntroduceAdapter;
import com.example.circleandburst.bean.JHCircleRecommendBean;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.google.gson.JsonObject;

/**
 * 推荐圈子：未加入的圈子，点 +加入
 */
public class JHCircleIntroduceFragment extends Fragment {

    private JHCircleIntroduceAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.jh_fragment_list, container, false);
        mAdapter = new JHCircleIntroduceAdapter(this);
        list.setAdapter(mAdapter);
        load();
        return list;
    }

    private void load() {
        // Unlike the other circle lists, no page parameter is sent and the response's data is the
        // record list itself, with no page wrapper.
        JHHttpUtils.post("circle/recommend", JHHttpUtils.params(getContext()), JHCircleRecommendBean.class,
                new JHHttpUtils.CallBack<JHCircleRecommendBean>() {
                    @Override
                    public void onSuccess(JHCircleRecommendBean bean) {
                        mAdapter.setListData(bean.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }

    /** 加入圈子，type 为加入来源 */
    public void onClickAdd(String circleId, String type) {
        // type is passed unchanged as a request parameter next to circleId.
        JHHttpUtils.post("circle/join", JHHttpUtils.params(getContext(), "circleId", circleId, "type", type), JsonObject.class,
                new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        JHToastUtils.showToast(getContext(), "已加入");
                        // Reloading after the join lets the server decide whether the joined
                        // circle stays in the list.
                        load();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }
}
