/*
 * poiInfo starts as an empty PoiInfo, so it is non-null unless setPoiInfo(null) is called.
 * localLocationType defaults to 0, and isLocalChecked drives the check mark in
 * ChooseLocationAdapter.
 */
package com.fenralia.app.quanzi.model;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 发布时选择的位置：一个地点，及是否本地生成的行（-1：不显示位置、我的位置）
 */
public class LocationInfo {

    private PoiInfo poiInfo = new PoiInfo();
    private int localLocationType;
    private boolean isLocalChecked;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public int getLocalLocationType() {
        return localLocationType;
    }

    public void setLocalLocationType(int localLocationType) {
        this.localLocationType = localLocationType;
    }

    public boolean isLocalChecked() {
        return isLocalChecked;
    }

    public void setLocalChecked(boolean localChecked) {
        isLocalChecked = localChecked;
    }
}
