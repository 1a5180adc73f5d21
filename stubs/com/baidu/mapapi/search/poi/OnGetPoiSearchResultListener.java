// Stand-in for Baidu search's OnGetPoiSearchResultListener: receives PoiSearch results on the main thread.
package com.baidu.mapapi.search.poi;

/**
 * POI 检索结果回调
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
