// Stand-in for the Baidu map SDK's PoiDetailSearchResult (not served): never delivered, the app asks for no details.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
