/*
 * Shows a horizontal list of author cards under a plain title, with optional auto-scrolling and a
 * different layout for widget 999917. setViewHolderData shows or hides the row, then calls
 * SpiderKit.getGuessYouLikeList with this holder as the OkHttp callback. onResponse parses on the
 * network thread and applies the records on the main thread through attentionList.post, then calls
 * updateScroll to start or stop auto-scrolling. A LoginEvent repeats the request. The EventBus
 * registration made in the constructor lasts until destroy is called.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.AutoPollRecyclerView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Component17Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    public RecyclerView attentionList;
    public CatalogItem catalogItem;
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    ComponentItem componentItem;
    Call cancelable;
    ConfiguRation sharedPreferences;
    /**
     * Request size: 3 until a bind sets it from getPage(), and reused by loginState.
     */
    int perPageSize = 3;
    TextView titleNameText;
    View progressBar;

    public Component17Holder(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        titleNameText = itemView.findViewById(R.id.titleNameText);
        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = itemView.findViewById(R.id.attentionList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        attentionList.setLayoutManager(linearLayoutManager);

        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));
        // With no item animator, the remove-then-insert notifications in onResponse redraw the
        // cards at once instead of animating them.
        attentionList.setItemAnimator(null);
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Card clicks come back to onClick, which uses the view's parent to tell cards from other
        // views.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);
        EventBus.getDefault().register(this);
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
        // Refetches with the last page size after any LoginEvent; the result goes through
        // onResponse like a normal bind.
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    public void setViewHolderData(ComponentItem e) {
        // Rebinding the same ComponentItem instance is skipped, so no duplicate request is sent.
        if (e == componentItem) return;
        componentItem = e;

        try {
            int trigger = 1;
            JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) trigger = other_field.optInt("trigger", 1);
            // With trigger 2 and isTodayFirst false, the row is hidden in two ways, GONE and 1 px
            // tall. Both are undone below when a later bind shows the row. A missing other_field
            // or trigger counts as 1.
            if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                itemView.setVisibility(View.GONE);
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1;
                    itemView.requestLayout();
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }
        // A recycled holder may still be GONE from the collapsed case, so visibility is reset
        // along with the height.
        itemView.setVisibility(View.VISIBLE);
        titleNameText.setText(e.getTitle());

        subscribeStyleAdapter.component = componentItem;
        // The component's page value becomes the request size; for example, a page of 5 asks for 5
        // records.
        perPageSize = e.getPage();
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int position = attentionList.getChildAdapterPosition(v);
            // Keeps the index within the data size: position 7 with 3 records gives 1. NO_POSITION
            // gives -1 % n == -1, which the check below rejects.
            position = position % subscribeStyleAdapter.getData().size();
            if (position < 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The adapter's data list is read directly and cast, so every entry it holds must be a
            // PageRecords.
            PageRecords records = (PageRecords) subscribeStyleAdapter.getData().get(position);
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
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    /**
     * Does anything only when other_field.is_roll is nonzero. A missing other_field throws inside
     * the try and leaves isRoll at 0. pageSize is the number of whole dimen128 cards that fit
     * across the screen: a 1080 px screen with 384 px cards gives 2 by integer division, so
     * scrolling starts only with 3 or more records. Otherwise canRun is cleared and the list
     * stopped. The list must be an AutoPollRecyclerView for either branch to run.
     */
    protected void updateScroll() {
        int isRoll = 0;
        try {
            isRoll = componentItem.orginDataObject.optJSONObject("other_field").optInt("is_roll", 0);
        } catch (Exception ignored) {
        }
        if (isRoll == 0) return;
        int itemWidth = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen128);
        int pageSize = itemView.getContext().getResources().getDisplayMetrics().widthPixels / itemWidth;
        if (attentionList instanceof AutoPollRecyclerView) {
            if (subscribeStyleAdapter.getData().size() > pageSize) {
                ((AutoPollRecyclerView) attentionList).start();
            } else {
                ((AutoPollRecyclerView) attentionList).canRun = false;
                ((AutoPollRecyclerView) attentionList).stop();
            }
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try {
            String string = response.body().string();
            Gson gson = new Gson();
            GuanZhuModel toData = gson.fromJson(string, GuanZhuModel.class);
            if (toData != null) {
                // Runs on the main thread. The old count is read before clearing, so
                // notifyItemRangeRemoved matches what RecyclerView last displayed.
                attentionList.post(() -> {
                    int oldCount = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.getData().clear();
                    subscribeStyleAdapter.notifyItemRangeRemoved(0, oldCount);
                    // With no data object, the list stays empty apart from any record appended
                    // below.
                    if (toData.getData() != null) {
                        subscribeStyleAdapter.setData(toData.getData().getPageRecords());
                    }
                    // For widget 999917, the first decoration (the constructor's HAMMERDivider) is
                    // removed and one empty PageRecords is appended after the fetched records. The
                    // item count is therefore one more than was returned. For other widgets, a
                    // divider is added back if an earlier 999917 bind had removed it.
                    if (componentItem != null && componentItem.getWidget() == 999917) {
                        if (attentionList.getItemDecorationCount() > 0) {
                            attentionList.removeItemDecorationAt(0);
                        }
                        subscribeStyleAdapter.getData().add(new PageRecords());
                    } else if (attentionList.getItemDecorationCount() == 0) {
                        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));
                    }
                    // The inserted range covers the whole new list, including any appended empty
                    // record.
                    int curCount = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.notifyItemRangeInserted(0, curCount);
                    progressBar.setVisibility(View.GONE);
                    //滚动处理
                    updateScroll();
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}
