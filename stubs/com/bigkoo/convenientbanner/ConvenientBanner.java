// Stand-in for ConvenientBanner 2.x (com.bigkoo:convenientbanner, not served): a horizontal pager
// of one page per item (pages snap), turned to the next page every interval while turning;
// a page click reports the item's position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final List<T> items = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener clickListener;
    private long interval;
    private boolean turning;
    private int current;

    /**
     * Turning goes on while a finger is on the banner; the library stops it on touch down and
     * starts it again on release.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && !items.isEmpty()) {
                setCurrentItem((getCurrentItem() + 1) % items.size());
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Holder holder = creator.createHolder(LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false));
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(position);
                    }
                });
                return holder;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                holder.updateUI(items.get(position));
            }

            @Override
            public int getItemCount() {
                return creator == null ? 0 : items.size();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        current = 0;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        stopTurning();
        this.interval = interval;
        turning = true;
        postDelayed(turnTask, interval);
        return this;
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * This gives the last page the timer turned to, and a swipe by hand does not change it, unlike
     * the library, which reads the pager. Example: after turning to 2, a swipe to 4 leaves 2, so
     * the next tick scrolls to 3.
     */
    public int getCurrentItem() {
        return current;
    }

    private void setCurrentItem(int position) {
        current = position;
        pager.smoothScrollToPosition(position);
    }
}
