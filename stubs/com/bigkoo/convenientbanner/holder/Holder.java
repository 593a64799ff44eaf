// Stand-in for ConvenientBanner 2.x (com.bigkoo:convenientbanner, not served): a banner page's
// holder; the constructor looks up the page's views, updateUI shows one item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
