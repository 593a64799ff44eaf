package com.fenralia.app.newsmodule.fragment.nav2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载的列表页：子类给出适配器、布局管理器和刷新/加载的处理，进入时先刷新一次
 */
public abstract class BaseRecyclerListFragment<A extends RecyclerView.Adapter> extends Fragment implements OnRefreshLoadMoreListener {

    protected A recyclerAdapter;

    public abstract A getRecyclerAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_recycler_list, container, false);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getRecyclerAdapter());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.autoRefresh(0);
        return view;
    }
}
