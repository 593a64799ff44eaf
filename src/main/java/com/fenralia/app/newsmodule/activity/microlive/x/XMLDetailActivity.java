/*
 * Micro live detail screen. It shows the "title" extra, requests the updates for the "article_id"
 * extra with OkHttp, parses the reply's "data" array into Lives and hands them to LiveAdapter on
 * the main thread. Rows with a video path get a MicroLiveVideoItemHolder, others the base holder.
 * Lifecycle changes go out on the default EventBus as MicroLiveDetailItemVideoPlayEvent: false on
 * pause, true on destroy. Any load or parse failure ends in a short toast.
 */
package com.fenralia.app.newsmodule.activity.microlive.x;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailItemBaseViewHolder;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailItemVideoPlayEvent;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveVideoItemHolder;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微直播详情：按文章 id（article_id）列出直播动态，带视频的动态共用一个播放器；离开页面暂停，关闭时销毁播放器
 */
public class XMLDetailActivity extends FragmentActivityBase {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIDEO = 1;

    private LiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_live_detail);
        ((TextView) findViewById(R.id.microLiveTitle)).setText(getIntent().getStringExtra("title"));
        RecyclerView list = findViewById(R.id.microLiveList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveAdapter();
        list.setAdapter(adapter);
        // A missing article_id extra is concatenated as the text "null".
        String url = DataInvokeUtil.ServerURL + "microlive/lives?id=" + getIntent().getStringExtra("article_id");
        // enqueue runs the request off the main thread and calls back on a background thread, so
        // every UI change below is posted to the main looper.
        DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception here, such as a reply without a "data" array, is caught below
                    // and reported like a network failure.
                    JSONObject reply = new JSONObject(response.body().string());
                    List<Lives> lives = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<Lives>>() {
                    }.getType());
                    // Parsing stays on the background thread; only the adapter update runs on the
                    // main thread, and setData copies the list.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        adapter.setData(lives);
                        adapter.notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts false so a listening player pauses.
        post(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts true so a listening player is released.
        post(true);
    }

    private void showLoadError() {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show());
    }

    private static void post(boolean destroy) {
        MicroLiveDetailItemVideoPlayEvent event = new MicroLiveDetailItemVideoPlayEvent();
        event.setData(destroy);
        EventBus.getDefault().post(event);
    }

    /** 带视频地址的动态用视频行 */
    private class LiveAdapter extends BaseRecyclerAdapter<Lives> {

        LiveAdapter() {
            // BaseRecyclerAdapter's context becomes this activity, which is used for inflation.
            super(XMLDetailActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            // An empty or null video path picks the text row; e.g. an update with only text and an
            // image is TYPE_TEXT.
            return TextUtils.isEmpty(getItem(position).getVideopath()) ? TYPE_TEXT : TYPE_VIDEO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(context).inflate(R.layout.micro_live_detail_item, parent, false);
            // Both types inflate the same layout; only the holder class differs.
            return viewType == TYPE_VIDEO ? new MicroLiveVideoItemHolder(view, viewType) : new MicroLiveDetailItemBaseViewHolder(view, viewType);
        }

        /**
         * The cast below needs both holders from onCreateViewHolder to be
         * MicroLiveDetailItemBaseViewHolder, so MicroLiveVideoItemHolder must extend it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((MicroLiveDetailItemBaseViewHolder) holder).setItemData(getItem(position));
        }
    }
}
