/*
 * RecyclerView adapter for the burst list. Each row shows a bean's image and message. A tap on the
 * image reports the row position to the registered OnItemClickListener. setList swaps in the
 * caller's list and refreshes all rows at once.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆众
 */
public class JHBurstMainTwoAdapter extends RecyclerView.Adapter<JHBurstMainTwoAdapter.RecyHolder> {
    private List<JHBurstMainBean> mList;
    private Context mContext = null;
    private LayoutInflater mInflater;

    public JHBurstMainTwoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<JHBurstMainBean>();
    }

    /**
     * The list is stored by reference, not copied, and must not be null because getItemCount calls
     * size on it.
     */
    public void setList(List<JHBurstMainBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    //定义接口回调
    public interface OnItemClickListener {
        //传入被点击条目的位置
        void onItemClick(int position);
    }

    //声明一个OnItemClickListener
    public JHBurstMainTwoAdapter.OnItemClickListener mOnItemClickListener;

    //注册监听方法（供外界调用）
    public void setOnItemClickListener(JHBurstMainTwoAdapter.OnItemClickListener onItemClickListener) {
        // Passing null turns off click reporting, since the click handler checks for null before
        // calling.
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public JHBurstMainTwoAdapter.RecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.jh_item_burst_two, parent, false);
        return new JHBurstMainTwoAdapter.RecyHolder(view);
    }

    @Override
    public void onBindViewHolder(JHBurstMainTwoAdapter.RecyHolder holder, final int position) {
        JHBurstMainBean bean = mList.get(position);
        // For a null entry the recycled holder keeps its earlier image and text, but the click
        // listener is still set below.
        if (bean!=null){
            JHGlideUtils.loadNetImg(holder.img,bean.getImg());
            holder.name.setText(bean.getMessage());
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnItemClickListener !=null){
                    // Reports the position captured when this row was bound.
                    mOnItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        public RecyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.im_img);
            name = (TextView) view.findViewById(R.id.tv_msg);

            // Stores the holder as the view's tag, so code that has only the view can get back its
            // fields.
            view.setTag(this);
        }
    }

}
