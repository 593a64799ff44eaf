package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文章详情：先显示列表带来的标题，再按 id 取详情正文；没有 id 的链接文章显示链接
 */
public class NewsDetailActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        titleView = findViewById(R.id.newsDetailTitle);
        contentView = findViewById(R.id.newsDetailContent);
        ArticleItem item = (ArticleItem) getIntent().getSerializableExtra("article");
        if (item == null) {
            finish();
            return;
        }
        titleView.setText(item.getTitle());
        if (item.getId() > 0) {
            loadDetail(item.getId());
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            contentView.setText(item.getUrl());
        }
    }

    private void loadDetail(long id) {
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "article/detail?id=" + id).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> contentView.setText(R.string.state_network));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                handler.post(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject data = null;
                    try {
                        data = new JSONObject(body).optJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data == null) {
                        contentView.setText(R.string.state_no_content);
                        return;
                    }
                    titleView.setText(data.optString("title"));
                    contentView.setText(data.optString("content"));
                });
            }
        });
    }
}
