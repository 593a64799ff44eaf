/*
 * Base RecyclerView view holder that sends item-view clicks and focus changes to optional
 * listeners, along with the position the holder was last bound to. The constructor installs both
 * handlers once. The bind methods and resetCurrentPosition keep currentPosition up to date, so a
 * subclass that overrides a bind method without calling super reports a stale position. Each click
 * is also passed to the Sensors Data auto-tracker. Each focus change is also passed to any focus
 * listener the item view already had when the holder was built.
 */
package com.ralrevo.basicui.adapter.v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class BaseViewHolderV2 extends RecyclerView.ViewHolder {

    /**
     * Position given to both listeners. It stays 0 until a bind method or resetCurrentPosition
     * sets it.
     */
    protected int currentPosition;
    private OnViewHolderItemClickListener mOnViewHolderItemClickListener;
    private OnViewHolderItemFocusListener mOnViewHolderItemFocusListener;
    protected String TAG = getClass().getSimpleName();
    /**
     * Focus listener that was set on the item view before this holder; still notified.
     */
    private View.OnFocusChangeListener chainFocusListener = null;


    public BaseViewHolderV2(View itemView) {
        super(itemView);
        // The listener is called before the click is tracked, and tracking runs even when no
        // listener is set.
        itemView.setOnClickListener(v -> {
            if (mOnViewHolderItemClickListener != null) {
                mOnViewHolderItemClickListener.onViewHolderItemClick(v, currentPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This must be read before the replacement below. Read afterwards, it would capture this
        // holder's own listener, which would then call itself.
        chainFocusListener = itemView.getOnFocusChangeListener();
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnViewHolderItemFocusListener != null) {
                    mOnViewHolderItemFocusListener.onViewHolderItemFocusChange(v, currentPosition, hasFocus);
                }
                // The earlier listener runs after the holder's listener, so its behaviour on the
                // view is kept.
                if (null != chainFocusListener) {
                    chainFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setOnViewHolderItemClickListener(OnViewHolderItemClickListener l) {
        mOnViewHolderItemClickListener = l;
    }

    public void setOnViewHolderItemFocusListener(OnViewHolderItemFocusListener l) {
        mOnViewHolderItemFocusListener = l;
    }

    public <T> void onBindViewHolder(int position, T data, boolean isAttach, RecyclerView.Adapter<? extends BaseViewHolderV2> adapter) {
        this.currentPosition = position;
    }

    @Deprecated
    public <T> void onBindViewHolder(int position, T data, Object payload) {
        this.currentPosition = position;
    }

    /**
     * Updates the position reported to the listeners without a rebind.
     */
    public void resetCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onViewRecycled() {

    }

    public interface OnViewHolderItemClickListener {

        void onViewHolderItemClick(View view, int position);
    }

    public interface OnViewHolderItemFocusListener {

        void onViewHolderItemFocusChange(View view, int position, boolean hasFocus);
    }

}
