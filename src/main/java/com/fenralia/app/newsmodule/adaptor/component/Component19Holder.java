/*
 * Shows the first object of a component's element array as a logo image, a title, a time span and
 * a status label. setViewHolderData fills the views and stores the ComponentItem as a tag on
 * itemView. onClick and the nested TitileHolder both read that tag back to open the entry through
 * ComponentClickUtils.OpenItemComponent. When fromHeader is true, the whole item is clickable and
 * gets a selector background; otherwise only the title row handles clicks.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component19Holder extends ViewHolderBase implements View.OnClickListener {
    /**
     * Formats each end of the time span as yyyy.MM.dd HH:mm; setViewHolderData joins the two ends
     * with " - ".
     */
    static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    BaseComponentTitleHolder baseComponentTitleHolder;
    CornerBlurView logo;
    boolean fromHeader = false;
    TextView newsTitle;
    TextView newsVisitTime;
    TextView status;
    GlideRoundTransform transform = null;
    private ComponentItem componentItem;


    /**
     * fromHeader decides whether the whole item view becomes a click target.
     */
    public Component19Holder(@NonNull View view, boolean fromHeader) {
        super(view);
        transform = new GlideRoundTransform(view.getContext(), view.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius));
        this.fromHeader = fromHeader;
        baseComponentTitleHolder = new TitileHolder(view);
        logo = view.findViewById(R.id.logo);
        newsTitle = view.findViewById(R.id.newsTitle);
        newsVisitTime = view.findViewById(R.id.newsVisitTime);
        status = view.findViewById(R.id.status);
        int roundRadius = view.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getMainColor();
        // When the main color is white, the label text is set white whether or not the configured
        // top color parses, because setTextColor sits in the finally block.
        if (mainColor == Color.WHITE) {

            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getContent_show_top_color());
            } catch (Exception ignored) {
            } finally {
                status.setTextColor(Color.WHITE);
            }
        }
        // Rounded label background, with radius defaultloading_roundradius and the tint color from
        // DefaultBgUtil.
        status.setBackground(generateRoundShapeDrawable(roundRadius, DefaultBgUtil.getTintColor(getContext())));

        if (fromHeader) {
            view.setOnClickListener(this);
            view.setBackgroundResource(R.drawable.recyclerview_itemselector);
        }
    }

    public Component19Holder(View view) {
        this(view, false);
    }

    @Override
    public void onClick(View v) {
        // The tag set by setViewHolderData carries the bound item. Before the first bind it is
        // null, and the click is only tracked.
        ComponentItem componentItem = (ComponentItem) itemView.getTag(R.id.tagSaveId);
        if (componentItem == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        JSONArray array = componentItem.orginDataObject.optJSONArray("element");
        JSONObject itemObject = null;
        // An empty or missing element array sends a null item object to OpenItemComponent.
        if (array != null && array.length() > 0) {
            itemObject = array.optJSONObject(0);
        }

        ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, itemObject);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setViewHolderData(ComponentItem e) {

        // Rebinding the same instance is skipped.
        if (e == componentItem) return;
        componentItem = e;
        baseComponentTitleHolder.setStyles(componentItem);
        // Both onClick methods read this tag to find the bound item.
        itemView.setTag(R.id.tagSaveId, e);

        JSONArray array = e.orginDataObject.optJSONArray("element");
        // With no elements the title is cleared and the logo, time span and label are hidden.
        if (array == null || array.length() <= 0) {
            newsTitle.setText("");
            newsVisitTime.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            JSONObject itemObject = array.optJSONObject(0);
            String mark = itemObject.optString("logo", "");
            String publichDate = itemObject.optString("publishdate", "");
            String unLineDate = itemObject.optString("DownlineDate", "");

            try {
                // If either date fails to parse, the catch hides both the time span and the status
                // label.
                newsVisitTime.setVisibility(View.VISIBLE);
                Date start = DateParse.mDateFormat.parse(publichDate);
                Date end = DateParse.mDateFormat.parse(unLineDate);
                // getYear counts from 1900, so an offline year of 2099 or later (getYear() of 199
                // or more) is treated as open-ended and only the start is shown.
                if (end.getYear() + 1900 >= 2099) {
                    newsVisitTime.setText(simpleDateFormat.format(start));
                } else {
                    newsVisitTime.setText(simpleDateFormat.format(start) + " - " + simpleDateFormat.format(end));
                }
                Date current = new Date();
                // The label shows only when now is strictly after start and before end; at either
                // boundary it is hidden.
                if (current.after(start) && end.after(current)) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(R.string.sb_running);
                } else {
                    status.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                newsVisitTime.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
            }


            // The logo URL is built for the screen width minus dimen28 and the logo's current
            // height, which is 0 if the view has not been measured yet.
            logo.load(FunKt.createNewUrl(logo.getContext(), (int)  (logo.getResources().getDisplayMetrics().widthPixels - logo.getResources().getDimension(R.dimen.dimen28)), logo.getHeight(), mark), true);

            String title = itemObject.optString("title", "");
            newsTitle.setText(title);
        }
    }

    /**
     * Title row that adds vertical padding and hides the separator. Its click opens the tagged
     * component with a null item object, unlike the outer onClick, which passes the first element.
     */
    class TitileHolder extends BaseComponentTitleHolder {

        public TitileHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setStyles(ComponentItem component) {
            super.setStyles(component);
            int paddingtv = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            topLayoutRect.setPaddingRelative(0, paddingtv, 0, paddingtv);
            qingdao_separate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            ComponentItem componentItem = (ComponentItem) itemView.getTag(R.id.tagSaveId);
            if (componentItem == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ComponentClickUtils.OpenItemComponent(view.getContext(), componentItem, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    }

}
