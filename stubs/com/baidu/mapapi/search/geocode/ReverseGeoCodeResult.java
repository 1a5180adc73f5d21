// Stand-in for Baidu search's ReverseGeoCodeResult: the places near the looked-up location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * 反地理编码结果
 */
public class ReverseGeoCodeResult extends SearchResult {
    List<PoiInfo> mPoiList;

    /**
     * @return nearest first; null when nothing is near
     */
    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
