// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served; 3.x differs):
// a list whose rows take the layout and binding of the provider registered for their view type.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /** 子类构造末尾调用：登记各行样式 */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mProviderDelegate.getItemProviders().get(viewType).layout();
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        V holder = super.onCreateViewHolder(parent, viewType);
        mProviderDelegate.getItemProviders().get(viewType).mContext = mContext;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(V holder, int position) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(holder.getItemViewType());
        // The library subtracts header rows and wires the provider's clicks; this stub uses the
        // raw position for both mData and convert, and wires no clicks.
        provider.convert(holder, mData.get(position), position);
    }

    @Override
    protected void convert(V helper, T item) {
    }
}
