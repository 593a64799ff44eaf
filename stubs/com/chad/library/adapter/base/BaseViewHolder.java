// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served; 3.x differs): the
// row holder with view lookup, text and visibility setters and child clicks reported to its adapter.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** 子视图点击交给适配器的 OnItemChildClickListener */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Unlike the library, which skips a missing view and records each id for
        // getChildClickViewIds, this stub throws on an id not in the row and records nothing.
        getView(viewId).setOnClickListener(v -> {
            int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
            if (adapter.onItemChildClickListener != null && position >= 0) {
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }

    public BaseViewHolder addOnLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(v -> {
            int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
            return adapter.onItemChildLongClickListener != null && position >= 0
                    && adapter.onItemChildLongClickListener.onItemChildLongClick(adapter, v, position);
        });
        return this;
    }
}
