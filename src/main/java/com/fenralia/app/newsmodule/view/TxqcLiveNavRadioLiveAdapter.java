/*
 * Adapter for audio live rows, built on BaseRecyclerAdapterX. The row at currentIndex is drawn
 * selected with a pause label, and every other row shows a play label. Tapping the play button
 * passes the row's adapter position to playListener; the adapter never changes currentIndex
 * itself.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 音频直播列表：标题与播放按钮，正在播放的一行高亮；点播放按钮回调行位置
 */
public class TxqcLiveNavRadioLiveAdapter extends BaseRecyclerAdapterX<ArticleItem> {

    private final Function1<Integer, Unit> playListener;
    /**
     * -1 means no row is playing. setCurrentIndex only stores the value, so the caller must notify
     * the adapter before rows redraw.
     */
    private int currentIndex = -1;

    public TxqcLiveNavRadioLiveAdapter(Context context, Function1<Integer, Unit> playListener) {
        super(context);
        this.playListener = playListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.txqc_radio_live_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean playing = position == currentIndex;
        holder.itemView.setSelected(playing);
        ((TextView) holder.itemView.findViewById(R.id.radioTitle)).setText(getItem(position).getTitle());
        TextView play = holder.itemView.findViewById(R.id.radioPlay);
        play.setText(playing ? R.string.radio_pause : R.string.radio_play);
        // The position is read at click time, not bind time, so it stays correct after inserts or
        // moves; it can be NO_POSITION (-1) while the row is being removed.
        play.setOnClickListener(v -> playListener.invoke(holder.getAdapterPosition()));
    }
}
