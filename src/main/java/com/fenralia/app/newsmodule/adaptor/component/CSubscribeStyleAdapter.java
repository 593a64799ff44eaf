/*
 * Adapter over a private list of PageRecords, shown as CptSwitchItemHolder cards. setData copies
 * the given list; notifying the RecyclerView is left to the caller. Each bind clears the holder's
 * switchers. For a record with a user id, it then adds the avatar, nickname and introduction and
 * starts the text flipping. A record without a user id stays invisible but keeps its slot.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐作者卡片条：每张卡片为 CptSwitchItemHolder（头像与简介轮换、关注）；空记录为留白卡片
 */
public class CSubscribeStyleAdapter extends RecyclerView.Adapter<CptSwitchItemHolder> {
    public ComponentItem component;
    public View.OnClickListener onItemClickListener;
    private final List<PageRecords> data = new ArrayList<>();

    public CSubscribeStyleAdapter(Context context) {
    }

    public List<PageRecords> getData() {
        return data;
    }

    /**
     * A null list just empties the data. The list is copied, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void setData(List<PageRecords> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public PageRecords getItem(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public CptSwitchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CptSwitchItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cpt_switch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CptSwitchItemHolder holder, int position) {
        PageRecords records = data.get(position);
        holder.setPageRecord(records);
        // 空记录（留白卡片）不显示内容
        holder.itemView.setVisibility(records.getUserId() == null ? View.INVISIBLE : View.VISIBLE);
        // A recycled holder can still carry the previous record's views and a running flip, so
        // both switchers are emptied and flipping is stopped before rebinding.
        holder.getImageSwitcher().removeAllViews();
        holder.getTextSwitcher().removeAllViews();
        holder.getTextSwitcher().stopFlipping();
        if (records.getUserId() != null) {
            ImageView avatar = new ImageView(holder.itemView.getContext());
            // The logo is loaded twice: once into a new ImageView added to the switcher, and once
            // into the holder's author icon.
            Glide.with(avatar).load(records.getUserLogo()).into(avatar);
            holder.getImageSwitcher().addView(avatar);
            Glide.with(holder.getAuthorIcon()).load(records.getUserLogo()).into(holder.getAuthorIcon());
            // The nickname is added before the introduction, so the flipping alternates between
            // them in that order.
            addText(holder, records.getUserNickName());
            addText(holder, records.getIntroduce());
            holder.attentionStatus(records.isFollowed());
            holder.reset(0);
            holder.getTextSwitcher().startFlipping();
        }
        // The same listener object is attached to every card when one is set.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(onItemClickListener);
        }
    }

    private void addText(CptSwitchItemHolder holder, String text) {
        TextView view = new TextView(holder.itemView.getContext());
        view.setText(text);
        // Each switcher child is limited to one line so that a long introduction keeps the card's
        // height.
        view.setMaxLines(1);
        holder.getTextSwitcher().addView(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
