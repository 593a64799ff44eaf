/*
 * Shows a horizontal list of author cards under a restyled title row, and fills that list from a
 * network request. setViewHolderData first decides whether the row is shown at all. It then calls
 * SpiderKit.getGuessYouLikeList with this holder as the OkHttp callback. onResponse parses the
 * body with Gson on the network thread and hands the records to the adapter on the main thread
 * through progressBar.post. A LoginEvent on the EventBus repeats the same request. The holder
 * registers with EventBus when it is built, so destroy must be called to unregister it.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Component16Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    public RecyclerView attentionList;
    public CatalogItem catalogItem;
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    ComponentItem componentItem;
    Call cancelable;
    ConfiguRation sharedPreferences;
    Map<Integer, GuanZhuModel> dataBuffer = new HashMap<>();
    /**
     * Number of records asked for in each request. It is 3 until setViewHolderData replaces it
     * with the component's getPage(), and loginState reuses whatever value was last set.
     */
    int perPageSize = 3;
    View progressBar;
    DetailCommentTitleHolder titleHolder;

    public Component16Holder(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        // The anonymous title holder shares itemView, so its setStyles restyles this item's own
        // title row: the separator and divider are hidden, the title is drawn non-bold in grey
        // 0xff333333, and the title text is made non-clickable.
        titleHolder = new DetailCommentTitleHolder(itemView) {
            @Override
            public void setStyles(ComponentItem component) {
                super.setStyles(component);
                qingdao_separate.setVisibility(View.GONE);
                JSONObject other_field = component.orginDataObject.optJSONObject("other_field");
                if (other_field != null) {
                    // more_name in other_field replaces the "see more" label. Without other_field,
                    // the label keeps whatever the base setStyles gave it.
                    String moreName = other_field.optString("more_name", moreText.getContext().getString(R.string.Jinghua_seeMore));
                    moreText.setText(moreName);
                }

                dividerLine.setVisibility(View.GONE);
                titleNameText.getPaint().setFakeBoldText(false);
                titleNameText.setTextColor(0xff333333);
                titleNameText.setOnClickListener(null);
            }
        };
        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = itemView.findViewById(R.id.attentionList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        attentionList.setLayoutManager(linearLayoutManager);

        // Spaces the horizontal cards by dimen23.
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen23)));
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Card clicks and the title holder's more clicks (wired through moreListener below) both
        // arrive in onClick, which tells them apart by the clicked view's parent.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);
        // The bus keeps a reference to this holder and its views until destroy unregisters it.
        EventBus.getDefault().register(this);
        titleHolder.moreListener = this;
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (cancelable != null && !cancelable.isCanceled()) {
            cancelable.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        // Reloads the list with the current perPageSize whenever a LoginEvent is posted. The
        // result comes back through the same onResponse path as a normal bind.
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    public void setViewHolderData(ComponentItem e) {
        // Binding the same ComponentItem instance again does nothing, so a repeated bind starts no
        // new request.
        if (e == componentItem) return;
        componentItem = e;
        try {
            int trigger = 1;
            JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) trigger = other_field.optInt("trigger", 1);

            // When trigger is 2 and the global isTodayFirst flag is false, the row is collapsed to
            // 1 px and no request is made. A missing other_field or trigger counts as 1, which
            // always shows the row.
            if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1;
                    itemView.requestLayout();
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Restores full height on a holder that an earlier bind may have collapsed to 1 px.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }
        subscribeStyleAdapter.component = componentItem;
        titleHolder.setStyles(componentItem);
        // The component's page value becomes the request size; for example, a page of 6 asks for 6
        // records.
        perPageSize = e.getPage();
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    @Override
    public void onClick(View v) {
        // Card views are direct children of attentionList. Any other view takes the else branch
        // and opens the full subscription list with the component title.
        if (v.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int position = attentionList.getChildAdapterPosition(v);
            // The modulo keeps the index within the data size: adapter position 4 with 3 records
            // gives 1. NO_POSITION stays -1 because Java's remainder keeps the sign (-1 % 3 ==
            // -1), and the next check catches it.
            position = position % subscribeStyleAdapter.getData().size();
            if (position == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            PageRecords records = subscribeStyleAdapter.getItem(position);
            if (records != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", records.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }

        // Every path through onClick ends in exactly one trackViewOnClick call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // OkHttp calls back on a background thread, so the view change is posted to the main
        // thread.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try {
            Gson gson = new Gson();
            // The body is read and parsed on the network thread. A parse error or missing body is
            // caught below, and the adapter keeps its old records.
            final GuanZhuModel toData = gson.fromJson(response.body().string(), GuanZhuModel.class);
            if (toData != null) {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Clear, replace and notifyDataSetChanged run together in one
                            // main-thread task, so the adapter's list never changes between posts.
                            subscribeStyleAdapter.getData().clear();
                            subscribeStyleAdapter.setData(toData.getData().getPageRecords());
                            subscribeStyleAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
