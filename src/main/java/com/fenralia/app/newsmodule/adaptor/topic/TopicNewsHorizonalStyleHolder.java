/*
 * Renders a topic block in a CMS-styled feed: a title above a horizontally scrolling list of the
 * topic's special articles. setCMSStyleItemData runs inflate, then setData, then setBaseInfo.
 * setData uses the views and the adapter that getView creates. setData copies each special item's
 * raw JSON out of the parent's special array, refills the shared adapter and attaches it again.
 * Taps on the title or the open-topic area open the parent item with a fixed type of 8.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.utils.read.ReadPlayView2;

import java.util.List;

import org.json.JSONArray;

public class TopicNewsHorizonalStyleHolder extends BaseCMSStyleTag implements CMSStyleItemHandle, View.OnClickListener {
    RecyclerView topicHorizonalList;
    HorzionalTopicAdapter horzionalTopicAdapter;

    /**
     * Tappable area that opens the whole topic; it carries the parent item as its tag.
     */
    private View clickOpenTopic;

    public TopicNewsHorizonalStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    public void setData(ArticleItem item) {
        // Both clickable views carry the parent item so that onClick can read it back from the
        // tag.
        clickOpenTopic.setTag(item);
        newsTitle.setTag(item);
        PayTipsUtilsKt.payTips(newsTitle, itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // When there is no special list, the adapter is left as it was.
        if (item.getSpecial() != null) {
            horzionalTopicAdapter.catalogItem = catalogItem;
            // Clearing before addAll replaces the earlier cells instead of appending to them.
            horzionalTopicAdapter.getData().clear();
            List<ArticleItem> specialList = item.getSpecial();
            try {
                // Items at the same index in the special list and in the raw JSON array are
                // paired, so each child gets its own orginDataObject. If an exception stops the
                // copy partway, it is logged and the list is still shown.
                JSONArray arr = item.orginDataObject.optJSONArray("special");

                for (int i = 0; i < specialList.size(); i++) {
                    specialList.get(i).orginDataObject = arr.getJSONObject(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            horzionalTopicAdapter.getData().addAll(specialList);
            // Setting the adapter again makes the RecyclerView rebuild its cells from the new
            // data.
            topicHorizonalList.setAdapter(horzionalTopicAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        ArticleItem articleitem = (ArticleItem) v.getTag();
        // The type is fixed at 8 here, while the adapter's cell click reads each item's own type.
        NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 8, articleitem, catalogItem);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        setData(item);
        setBaseInfo(item);
    }

    @Override
    public void getView() {
        try {
            initSpiderView();
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            newsTitle = (TextView) findViewById(R.id.newsTitle);
            stateLayout = (ViewGroup) view.findViewById(R.id.stateLayout);
            readPlayView = (ReadPlayView2) view.findViewById(R.id.readPlayView);
            stateText = (TextView) view.findViewById(R.id.stateText);
            clickOpenTopic = findViewById(R.id.clickOpenTopic);
            horzionalTopicAdapter = new HorzionalTopicAdapter(itemView.getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(layoutManager);
            // The divider uses the same dimen8 and dimen14 values that the adapter subtracts when
            // it computes cell width.
            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDividerX(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen8), itemView.getResources().getDimensionPixelOffset(R.dimen.dimen14)));

            clickOpenTopic.setOnClickListener(this);
            newsTitle.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
