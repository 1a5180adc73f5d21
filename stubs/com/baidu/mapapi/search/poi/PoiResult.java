// Stand-in for Baidu search's PoiResult: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * POI 检索结果
 */
public class PoiResult extends SearchResult {
    List<PoiInfo> mAllPoi;
    int mTotalPageNum;
    int mTotalPoiNum;

    /**
     * @return this page, nearest first; null when nothing was found
     */
    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }

    public int getTotalPageNum() {
        return mTotalPageNum;
    }

    @Override
    public String toString() {
        return "PoiResult{error=" + error + ", totalPoiNum=" + mTotalPoiNum + ", totalPageNum=" + mTotalPageNum + ", allPoi=" + mAllPoi + "}";
    }
}
