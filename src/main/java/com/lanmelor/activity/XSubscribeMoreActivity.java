package com.lanmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.CSubscribeStyleAdapter;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.google.gson.Gson;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 更多推荐作者：标题由 intent 的 "title" 给出，作者卡片点击进入作者页
 */
public class XSubscribeMoreActivity extends AppCompatActivity implements Callback, View.OnClickListener {
    private CSubscribeStyleAdapter adapter;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_more);
        ((TextView) findViewById(R.id.subscribeMoreTitle)).setText(getIntent().getStringExtra("title"));
        list = findViewById(R.id.subscribeMoreList);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CSubscribeStyleAdapter(this);
        adapter.onItemClickListener = this;
        list.setAdapter(adapter);
        SpiderKit.INSTANCE.getGuessYouLikeList(this, 30, this);
    }

    @Override
    public void onClick(View v) {
        int position = list.getChildAdapterPosition(v);
        if (position < 0) {
            return;
        }
        PageRecords records = adapter.getItem(position);
        Intent intent = new Intent(this, MediaAuthorDetailActivity.class);
        intent.putExtra("author_id", records.getUserId());
        startActivity(intent);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        GuanZhuModel model = new Gson().fromJson(response.body().string(), GuanZhuModel.class);
        list.post(() -> {
            if (model != null && model.getData() != null) {
                adapter.setData(model.getData().getPageRecords());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
