/*
 * Opens with the list item's title, then either loads a web page or fetches the article JSON and
 * its comments over OkHttp. Network callbacks read the body on OkHttp's thread and post parsing
 * and UI work to the main looper. initExtras wires the comment list, two comment popups, like
 * state and sharing, and registers for EventBus comment events that onDestroy unregisters. When
 * the detail has a goodsID, one pay helper is created, and payItem keeps the detail so
 * onActivityResult can re-run its check.
 */
package com.fenralia.app.newsmodule.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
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
import com.torvarex.project.shanshipin.bean.OnCommentRemove;
import com.torvarex.project.shanshipin.bean.OnCommentUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
 * 文章详情：先显示列表带来的标题，再按 id 取详情正文（HTML，图片随后载入）；没有 id 的链接和广告在应用内网页中打开。
 * 正文下是点赞、分享和评论（点评论看回复详情，长按回复）；付费文章（有 goodsID）显示购买和会员价按钮，购买后显示全文；
 * 视频文章（类型 3、5）显示播放器，付费层在播放器上
 */
public class NewsDetailActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView contentView;
    /**
     * Its dataList is replaced on each successful loadComments.
     */
    private CommentAdapter commentAdapter;
    private final NewsLikePresenter newsLikePresenter = new NewsLikePresenter();
    private NormalPayUtil payUtil;
    private VideoPayUtil videoPayUtil;
    /**
     * The detail the pay helper was built from, re-checked in onActivityResult.
     */
    private ArticleItem payItem;
    /**
     * Set in initExtras; the EventBus handlers reload comments for this id.
     */
    private long articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        titleView = findViewById(R.id.newsDetailTitle);
        contentView = findViewById(R.id.newsDetailContent);
        ArticleItem item = getIntent().getParcelableExtra("article");
        // With no article extra, the activity closes without touching any view.
        if (item == null) {
            finish();
            return;
        }
        titleView.setText(item.getTitle());
        // 链接、活动（类型 8）与广告（没有 id，或类型 8、100861）：在应用内网页中打开其地址
        if (!TextUtils.isEmpty(item.getUrl()) && (item.getId() <= 0 || item.getType() == 8 || item.getType() == 100861)) {
            // The web branch needs a url plus an id of 0 or less, or type 8 or 100861. For
            // example, id 0 with a url opens the web view, while id 42 with type 1 fetches the
            // detail even if a url exists.
            WebView web = findViewById(R.id.newsDetailWeb);
            web.setVisibility(View.VISIBLE);
            // A plain WebViewClient keeps link navigation inside this WebView instead of launching
            // a browser.
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(item.getUrl());
        } else if (item.getId() > 0) {
            loadDetail(item.getId());
            initExtras(item);
        }
    }

    /** 正文按 HTML 显示：图片由 Glide 载入后补上，样式块不显示 */
    private void showContent(String html) {
        // A one-element array lets the tag-handler lambda record where a style element's text
        // starts.
        int[] styleStart = {0};
        contentView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, source -> {
            // Returned empty at once with zero bounds, so the text lays out before the image
            // arrives.
            LevelListDrawable image = new LevelListDrawable();
            Glide.with(this).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Level 1 shows the loaded bitmap and the bounds take its pixel size;
                    // re-setting the text makes the TextView re-measure the image span.
                    image.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                    image.setLevel(1);
                    image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    contentView.setText(contentView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            return image;
        }, (opening, tag, output, xmlReader) -> {
            if ("style".equalsIgnoreCase(tag) && opening) {
                // At an opening style tag the current length is saved, and at the closing tag
                // everything from there to the end is deleted. For example, a saved 120 with
                // length 180 removes 60 characters of CSS.
                styleStart[0] = output.length();
            } else if ("style".equalsIgnoreCase(tag)) {
                output.delete(styleStart[0], output.length());
            }
        }));
    }

    private void initExtras(ArticleItem item) {
        // Sets this article on the CommentPopFactroy singleton before any comment UI is built.
        CommentPopFactroy.INSTANCE.setArticleItem(item);
        articleId = item.getId();
        EventBus.getDefault().register(this);
        RecyclerView comments = findViewById(R.id.newsDetailComments);
        comments.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        commentAdapter.newsTitle = item.getTitle();
        commentAdapter.mShareUrl = item.getUrl();
        comments.setAdapter(commentAdapter);
        loadComments(item.getId());
        // Two popups share commentPop's success handling: this one posts new comments and the
        // reply one below posts replies. Both reload page 1 of the comments after success.
        CommentPopupWindow commentPop = commentPop(item);
        findViewById(R.id.newsDetailWriteComment).setOnClickListener(v -> commentPop.show(v));
        // 长按评论选回复：回复框回复这条评论，发表后同样重新加载评论
        CommentPopupWindow replyPop = commentPop(item);
        replyPop.setReply(true);
        // Both overloads, one for a top-level comment and one for a reply, load the target into
        // the reply popup and show it anchored to the list.
        commentAdapter.setCommentReplyListener(new CommentReplyListener() {
            @Override
            public void onCommentReply(NewsCommentItem comment) {
                replyPop.setReplyData(comment);
                replyPop.show(comments);
            }

            @Override
            public void onCommentReply(ReplyCommentItem reply) {
                replyPop.setReplyData(reply);
                replyPop.show(comments);
            }
        });
        LikeRefreshUtils.getLikeStatus(this, item.getId(), newsLikePresenter, item.getType(), (android.view.View) findViewById(R.id.newsDetailLike));
        // 配置打开海报分享时用海报分享面板
        AppFactoryGlobalConfig.SharePoster poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this).share_poster;
        // A missing share_poster config, or any is_poster other than 1, falls back to the simple
        // panel.
        IShareWrap share = poster != null && poster.is_poster == 1 ? new PosterShareWrap(this, true) : new SimpleShareWrap(this, true);
        share.init(item, null);
        // The method reference passes the tapped view to show.
        findViewById(R.id.newsDetailShare).setOnClickListener(share::show);
    }

    /** 本文的评论框：发表成功后关闭并重新加载评论 */
    private CommentPopupWindow commentPop(ArticleItem item) {
        CommentPopupWindow pop = new CommentPopupWindow(this);
        pop.setArticleItem(item);
        // failed() does nothing, so the popup stays open.
        pop.setCommentListener(new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                pop.dismiss();
                loadComments(item.getId());
            }

            @Override
            public void failed() {
            }
        });
        return pop;
    }

    /** 本页或回复页删了评论或回复：重新加载本文评论 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRemove(OnCommentRemove event) {
        // MAIN thread mode runs this on the UI thread; the event's content is not read, only
        // articleId.
        loadComments(articleId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdate(OnCommentUpdate event) {
        loadComments(articleId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Link and ad pages never register, so the check avoids unregistering an object that was
        // never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadComments(long id) {
        // Handler bound to the main looper, since OkHttp runs callbacks on its own thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Always requests page 1, so each reload shows only the first page.
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "comment/list?articleid=" + id + "&page=1").build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> Toast.makeText(getApplicationContext(), "评论加载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because reading it is blocking I/O.
                String body = response.body().string();
                handler.post(() -> {
                    JSONArray list = null;
                    try {
                        // A body without data.list is reported by a toast and keeps the comments
                        // already shown.
                        list = new JSONObject(body).getJSONObject("data").getJSONArray("list");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "评论加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cleared before the refill so repeated reloads after events do not duplicate
                    // rows.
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
                // A network failure replaces the body text with the network state string.
                handler.post(() -> contentView.setText(R.string.state_network));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                handler.post(() -> {
                    // The response can arrive after the user leaves; a finishing activity is left
                    // untouched.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject data = null;
                    try {
                        // A body that is not JSON, or has no data object, leaves data null and
                        // shows the no-content text.
                        data = new JSONObject(body).optJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data == null) {
                        contentView.setText(R.string.state_no_content);
                        return;
                    }
                    // The server title replaces the list title; optString yields empty text when
                    // title is absent.
                    titleView.setText(data.optString("title"));
                    showContent(data.optString("content"));
                    // Gson maps the same data object into ArticleItem to read type and goodsID.
                    ArticleItem detail = new Gson().fromJson(data.toString(), ArticleItem.class);
                    boolean video = detail.getType() == 3 || detail.getType() == 5;
                    if (video) {
                        // The video introduction uses the data.component object when present, else
                        // an empty ComponentItem.
                        findViewById(R.id.newsDetailVideo).setVisibility(View.VISIBLE);
                        // 视频简介：组件 1014 显示 HTML 正文，否则显示摘要
                        JSONObject component = data.optJSONObject("component");
                        ((PartVideoIntroduction) findViewById(R.id.newsDetailVideoIntro)).setData(
                                component == null ? new ComponentItem() : new Gson().fromJson(component.toString(), ComponentItem.class), detail);
                    }
                    // Only a non-empty goodsID creates a pay helper, and only one kind: video
                    // types get VideoPayUtil.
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
        // A fresh CatalogItem is passed. The Others callbacks hand NormalPayUtil the buy button,
        // the member-price button, the button label and the bar to show, with no paid-state views.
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
        }, metas -> showContent(metas.getContent()));
        // The last constructor argument re-renders the body from the content it is given;
        // judgeShowPayView then decides what the pay views show for this detail.
        payUtil.judgeShowPayView(detail);
    }

    private void initVideoPay(ArticleItem detail) {
        payItem = detail;
        VideoPlayer player = findViewById(R.id.newsDetailVideo);
        // The catalog comes from the intent's catalog extra; the unlock callback re-renders the
        // body as in initPay.
        videoPayUtil = new VideoPayUtil(this, getIntent().getParcelableExtra("catalog"), player, metas -> showContent(metas.getContent()));
        videoPayUtil.judgeShowPayView(detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 会员页返回后重新判断购买和会员状态
        if (requestCode == 12135 && payUtil != null) {
            // loadDetail creates only one helper, so whichever is non-null re-runs its check
            // against payItem.
            payUtil.judgeShowPayView(payItem);
        } else if (requestCode == 12135 && videoPayUtil != null) {
            videoPayUtil.judgeShowPayView(payItem);
        }
    }
}
