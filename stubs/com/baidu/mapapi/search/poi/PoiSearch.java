// Stand-in for Baidu's PoiSearch (a server): nearby search answered from /com/baidu/places.json by distance and keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Places within the radius whose name, address, city or province contains the keyword,
     * nearest first, cut to the requested page, go to the listener on the main looper.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : StubPlaces.byDistance(option.mLocation)) {
            if (StubPlaces.distance(option.mLocation, poi.location) <= option.mRadius && matches(poi, option.mKeyword)) {
                found.add(poi);
            }
        }
        final PoiResult result = new PoiResult();
        int capacity = Math.max(1, option.mPageCapacity);
        int from = option.mPageNum * capacity;
        result.mTotalPoiNum = found.size();
        result.mTotalPageNum = (found.size() + capacity - 1) / capacity;
        if (from < found.size()) {
            result.mAllPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity)));
        } else {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword == null || poi.name.contains(keyword) || poi.address.contains(keyword)
                || poi.city.contains(keyword) || poi.province.contains(keyword);
    }

    /**
     * A destroyed search delivers no further results.
     */
    public void destroy() {
        mListener = null;
    }
}
