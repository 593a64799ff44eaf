package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.pay.NormalPayUtil;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.share.IShareWrap;
import com.fenralia.app.newsmodule.utils.share.PosterShareWrap;
import com.fenralia.app.newsmodule.utils.share.SimpleShareWrap;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.newsmodule.view.PartVideoIntroduction;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文章详情：先显示列表带来的标题，再按 id 取详情正文；没有 id 的链接文章显示链接。
 * 正文下是点赞、分享和评论（点评论看回复详情）；付费文章（有 goodsID）显示购买和会员价按钮，购买后显示全文；
 * 视频文章（类型 3、5）显示播放器，付费层在播放器上
 */
public class NewsDetailActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView contentView;
    private CommentAdapter commentAdapter;
    private final NewsLikePresenter newsLikePresenter = new NewsLikePresenter();
    private NormalPayUtil payUtil;
    private VideoPayUtil videoPayUtil;
    private ArticleItem payItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        titleView = findViewById(R.id.newsDetailTitle);
        contentView = findViewById(R.id.newsDetailContent);
        ArticleItem item = getIntent().getParcelableExtra("article");
        if (item == null) {
            finish();
            return;
        }
        titleView.setText(item.getTitle());
        if (item.getId() > 0) {
            loadDetail(item.getId());
            initExtras(item);
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            contentView.setText(item.getUrl());
        }
    }

    private void initExtras(ArticleItem item) {
        CommentPopFactroy.INSTANCE.setArticleItem(item);
        RecyclerView comments = findViewById(R.id.newsDetailComments);
        comments.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        commentAdapter.newsTitle = item.getTitle();
        commentAdapter.mShareUrl = item.getUrl();
        comments.setAdapter(commentAdapter);
        loadComments(item.getId());
        CommentPopupWindow commentPop = new CommentPopupWindow(this);
        commentPop.setArticleItem(item);
        commentPop.setCommentListener(new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                commentPop.dismiss();
                loadComments(item.getId());
            }

            @Override
            public void failed() {
            }
        });
        findViewById(R.id.newsDetailWriteComment).setOnClickListener(v -> commentPop.show(v));
        LikeRefreshUtils.getLikeStatus(this, item.getId(), newsLikePresenter, item.getType(), (android.view.View) findViewById(R.id.newsDetailLike));
        // 配置打开海报分享时用海报分享面板
        AppFactoryGlobalConfig.SharePoster poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this).share_poster;
        IShareWrap share = poster != null && poster.is_poster == 1 ? new PosterShareWrap(this, true) : new SimpleShareWrap(this, true);
        share.init(item, null);
        findViewById(R.id.newsDetailShare).setOnClickListener(share::show);
    }

    private void loadComments(long id) {
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "comment/list?articleid=" + id + "&page=1").build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                handler.post(() -> {
                    JSONArray list = null;
                    try {
                        list = new JSONObject(body).getJSONObject("data").getJSONArray("list");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    commentAdapter.dataList.clear();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        commentAdapter.dataList.add(NewsCommentItem.parse(list.optJSONObject(i)));
                    }
                    commentAdapter.notifyDataSetChanged();
                });
            }
        });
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
                    ArticleItem detail = new Gson().fromJson(data.toString(), ArticleItem.class);
                    boolean video = detail.getType() == 3 || detail.getType() == 5;
                    if (video) {
                        findViewById(R.id.newsDetailVideo).setVisibility(View.VISIBLE);
                        // 视频简介：组件 1014 显示 HTML 正文，否则显示摘要
                        JSONObject component = data.optJSONObject("component");
                        ((PartVideoIntroduction) findViewById(R.id.newsDetailVideoIntro)).setData(
                                component == null ? new ComponentItem() : new Gson().fromJson(component.toString(), ComponentItem.class), detail);
                    }
                    if (!TextUtils.isEmpty(detail.getGoodsID())) {
                        if (video) {
                            initVideoPay(detail);
                        } else {
                            initPay(detail);
                        }
                    }
                });
            }
        });
    }

    private void initPay(ArticleItem detail) {
        View payBar = findViewById(R.id.newsDetailPayBar);
        TextView payView = findViewById(R.id.newsDetailPay);
        TextView vipPayView = findViewById(R.id.newsDetailVipPay);
        payItem = detail;
        payUtil = new NormalPayUtil(this, new CatalogItem(), new NormalPayUtil.Others() {
            @Override
            public TextView openView() {
                return payView;
            }

            @Override
            public TextView getVipPayView() {
                return vipPayView;
            }

            @Override
            public String operation() {
                return getString(R.string.pay_buy_article);
            }

            @Override
            public List<View> payView() {
                return Collections.singletonList(payBar);
            }

            @Override
            public List<View> paidView() {
                return null;
            }
        }, metas -> contentView.setText(metas.getContent()));
        payUtil.judgeShowPayView(detail);
    }

    private void initVideoPay(ArticleItem detail) {
        payItem = detail;
        VideoPlayer player = findViewById(R.id.newsDetailVideo);
        videoPayUtil = new VideoPayUtil(this, getIntent().getParcelableExtra("catalog"), player, metas -> contentView.setText(metas.getContent()));
        videoPayUtil.judgeShowPayView(detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 会员页返回后重新判断购买和会员状态
        if (requestCode == 12135 && payUtil != null) {
            payUtil.judgeShowPayView(payItem);
        } else if (requestCode == 12135 && videoPayUtil != null) {
            videoPayUtil.judgeShowPayView(payItem);
        }
    }
}
