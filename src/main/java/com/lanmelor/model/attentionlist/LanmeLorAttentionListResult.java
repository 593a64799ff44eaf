package com.lanmelor.model.attentionlist;

import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注号的视频动态，一页
 */
public class LanmeLorAttentionListResult {

    private final List<LanmeLorListItem> lanmeLorListItemList = new ArrayList<>();

    public List<LanmeLorListItem> getLanmeLorListItemList() {
        return lanmeLorListItemList;
    }
}
