// Stand-in for the Baidu map SDK's PoiResult (not served): one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** null when nothing was found */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
