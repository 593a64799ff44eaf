/*
 * Adapts a list of album articles for a ListView, highlights one chosen position, and reports
 * chosen items through an AlbumClickCall. The choice starts at 0, or at the value given to
 * setChose before the chosen row first renders. That first render reports the item once, and from
 * then on setChose is ignored. Tapping another row moves the highlight, redraws the list and
 * reports that row's item. Tapping the chosen row only records tracking.
 */
package com.fenralia.app.newsmodule.adaptor.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ArticleItem> datas = null;
    /**
     * Stays true until the chosen row is first bound. It gates both setChose and the single
     * initial report.
     */
    private boolean isfrist = true;
    /**
     * A position in datas, not clamped. If it lies past the list, no row is highlighted and no
     * initial report fires.
     */
    private int isChose = 0;

    private AlbumClickCall call;

    public void setChose(int index) {
        if (isfrist) {
            this.isChose = index;
        }
    }

    public AlbumListAdapter(Context context, AlbumClickCall callBack) {
        datas = new ArrayList<>();
        this.mContext = context;
        this.call = callBack;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument do not show. The chosen
     * position is kept, not reset.
     */
    public void setDatas(List<ArticleItem> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Appends rows. The highlight stays on the same position.
     */
    public void addDatas(List<ArticleItem> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates a row only when no recycled view is supplied, and caches its three views in the
        // tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.appfactory_album_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = convertView.findViewById(R.id.album_item_img);
            viewHolder.title = convertView.findViewById(R.id.album_item_title);
            viewHolder.time = convertView.findViewById(R.id.album_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleItem item = datas.get(position);

        viewHolder.img.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(mContext);
        viewHolder.img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        viewHolder.img.setDefaultRes();
        // The logo loads rounded or not according to the server config's isRound flag.
        viewHolder.img.load(item.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound() );

        // The title view goes to payTips with a label string and the label's size and
        // corner-radius dimensions.
        PayTipsUtilsKt.payTips(viewHolder.title,convertView.getResources().getText(R.string.pay_a_pei) , item,convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Both branches set a color, so a recycled row never keeps a stale highlight: orange for
        // the chosen row, dark grey for the rest.
        if (isChose == position) {
            viewHolder.title.setTextColor(0xFFF88B39);
        } else {
            viewHolder.title.setTextColor(0xFF333333);
        }
        viewHolder.time.setText(item.getProp4());

        // report the initially chosen item once
        if (isChose == position) {
            if (isfrist) {
                isfrist = false;
                call.clickItem(item);
            }
        }
        // A new listener is made on every bind and captures this row's position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChose == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // For example, with row 0 chosen, tapping row 2 sets isChose to 2. The redraw
                // turns row 0 grey and row 2 orange, then the callback receives row 2's item.
                isChose = position;
                notifyDataSetChanged();
                call.clickItem(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    class ViewHolder {
        NetImageViewX img;
        TextView title;
        TextView time;
    }
}
