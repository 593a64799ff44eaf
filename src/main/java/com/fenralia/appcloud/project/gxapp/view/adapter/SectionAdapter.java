/*
 * Binds AllMatrixBean items to a single row layout in a RecyclerView and builds the section index
 * used to jump between groups. getSections walks the items in order and groups consecutive items
 * by getHeader(), opening an image section for each item flagged top. While doing so it fills two
 * maps, position to section and section to first position, which getSectionForPosition and
 * getPositionForSection then read. Those lookups work only after getSections has run, because the
 * maps are created in resetSectionCache. Subscribe taps and row taps are passed by position to the
 * AdapterClickListener.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.AllMatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasyImageSection;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasyRecyclerSectionIndexer;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasySection;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends EasyRecyclerViewAdapter implements
        EasyRecyclerSectionIndexer<EasySection> {


    /**
     * Sections in display order. Every getSections call returns this same list object, so a later
     * call empties and refills what an earlier caller holds.
     */
    private List<EasySection> easySections;
    /**
     * Maps each item position to the index of the section it belongs to.
     */
    private SparseIntArray    sectionOfPosition;
    /**
     * Maps each section index to the position of its first item.
     */
    private SparseIntArray    positionOfSection;
    private AdapterClickListener adapterClickListener;
    private Context context;

    public SectionAdapter(Context ctxt) {
        this.context=ctxt;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_image_section,
        };
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder,final int position) {

        final  AllMatrixBean indexBean = (AllMatrixBean) this.getItem(position);

        // A null item returns early and leaves the row's views untouched.
        if (indexBean == null) {
            return;
        }

        TextView section_header_tv = holder.findViewById(R.id.section_header_tv);
        ImageView image = holder.findViewById(R.id.section_iv);
        TextView section_name_tv = holder.findViewById(R.id.section_name_tv);
        TextView title = holder.findViewById(R.id.title);
        TextView tv_read = holder.findViewById(R.id.tv_read);
        RelativeLayout re_layout =holder.findViewById(R.id.re_layout);

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the placeholder text,
        // and the same holds for the description.
        if (!TextUtils.isEmpty(indexBean.getUserNickName()))
        {
            section_name_tv.setText(indexBean.getUserNickName());
        }else
        {
            section_name_tv.setText("暂无");
        }
        if (!TextUtils.isEmpty(indexBean.getDescription()))
        {
            title.setText(indexBean.getDescription());
        }else
        {
            title.setText("暂无");
        }

        ImageTools.displayCircleImage(indexBean.getUserImage(), image, R.mipmap.default_logo);
        // Only the first row has its header shown and filled in this method.
        if (position==0)
        {
            section_header_tv.setVisibility(View.VISIBLE);
            section_header_tv.setText(indexBean.getHeader());
        }

        if (indexBean.isAttention()) {
            tv_read.setText("已订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.gray_light));
            tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            tv_read.setText("+订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.blue_middle));
            tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);
        }


        // Both handlers call adapterClickListener directly, so it must be set before the first
        // tap. The position passed is the one captured at bind time.
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.Subscribe(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        re_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Called last so that an override can adjust the row's header, for instance by calling
        // setHeader.
        this.setHeaderLogic(indexBean, section_header_tv, holder, position);
    }

    public void setHeaderLogic(AllMatrixBean indexBean, TextView header, EasyRecyclerViewHolder viewHolder, int position) {

    }

    /**
     * 设置头部
     */
    public void setHeader(boolean flag, TextView header, String content) {
        // When flag is false the header uses GONE, so it takes no space in the row.
        if (flag) {
            header.setText(content);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * 获取section
     */
    @Override
    public List<EasySection> getSections() {
        // 先清空缓存
        this.resetSectionCache();
        // With no items, the cleared empty list is returned and both maps stay empty.
        int itemCount = this.getItemCount();

        if (itemCount < 1) {
            return this.easySections;
        }

        // 添加section
        for (int i = 0; i < itemCount; i++) {
            int sectionNum;
            AllMatrixBean indexBean = (AllMatrixBean) this.getItem(i);
            String itemLetter = indexBean.getHeader();

            // sectionNum starts as the index of the last section built so far, or 0 when none
            // exist yet.
            if (easySections.size() == 0) {
                sectionNum = 0;
            } else {
                sectionNum = easySections.size() - 1;
            }
            // A top item always opens an image section at its own position. sectionNum moves to
            // the new index, except for item 0, where the list is still empty and 0 is already
            // right.
            if (indexBean.top) {
                if (i != 0) {
                    sectionNum++;
                }
                positionOfSection.put(sectionNum, i);
                easySections.add(new EasyImageSection(indexBean.resId, this.getEasyImageSection(), i));
            } else {
                // A non-top item opens a new letter section when the previous section is an image
                // section or when its header differs from the previous letter. A null header on
                // either side keeps it in the current section. Example: headers top, A, A, B give
                // sections [image, A, B], positionOfSection {0:0, 1:1, 2:3} and sectionOfPosition
                // {0:0, 1:1, 2:1, 3:2}.
                if (sectionNum < easySections.size()) {
                    if (easySections.get(sectionNum) instanceof EasyImageSection) {
                        easySections.add(new EasySection(itemLetter));
                        ++sectionNum;
                        positionOfSection.put(sectionNum, i);
                    } else {
                        if (easySections.get(sectionNum).letter != null
                                &&
                                itemLetter != null
                                &&
                                !easySections.get(sectionNum)
                                .letter
                                .equals(itemLetter)
                                ) {
                            easySections.add(new EasySection(itemLetter));
                            ++sectionNum;
                            positionOfSection.put(sectionNum, i);
                        }
                    }
                } else {
                    // When no section exists yet, the first non-empty header opens section 0. An
                    // item with an empty header adds nothing but is still mapped to section 0
                    // below.
                    if (sectionNum == 0) {
                        if (!TextUtils.isEmpty(itemLetter)) {
                            easySections.add(new EasySection(itemLetter));
                            positionOfSection.put(sectionNum, i);
                        }
                    }
                }
            }

            // Every position is mapped, including those that did not open a section.
            sectionOfPosition.put(i, sectionNum);
        }

        return this.easySections;
    }

    /**
     * 获取 EasyImageSection 的 item 类型
     */
    public int getEasyImageSection() {
        // Item type handed to each EasyImageSection. Being public and non-final, it can be
        // overridden.
        return 2602;
    }

    /**
     * Creates the list and both maps on first use and clears them on later calls, keeping the same
     * instances.
     */
    private void resetSectionCache() {
        if (this.easySections == null) {
            this.easySections = new ArrayList<>();
        }
        if (this.easySections.size() > 0) {
            this.easySections.clear();
        }

        if (this.sectionOfPosition == null) {
            this.sectionOfPosition = new SparseIntArray();
        }
        if (this.sectionOfPosition.size() > 0) {
            this.sectionOfPosition.clear();
        }

        if (this.positionOfSection == null) {
            this.positionOfSection = new SparseIntArray();
        }
        if (this.positionOfSection.size() > 0) {
            this.positionOfSection.clear();
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a key with no entry, so an unknown section maps to
        // position 0.
        return this.positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // In the same way, an unknown position maps to section 0.
        return this.sectionOfPosition.get(position);
    }

    public  void setAdapterClickListener(AdapterClickListener adapterClickListener)
    {
        this.adapterClickListener=adapterClickListener;
    }
    public interface AdapterClickListener {
        void Subscribe(int position);

        void onItemClick(int position);
    }
}
