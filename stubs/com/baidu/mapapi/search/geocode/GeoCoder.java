// Stand-in for Baidu's GeoCoder (a server): reverse geocoding answered from /com/baidu/places.json.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码检索
 */
public class GeoCoder {
    /**
     * Places within this many metres count as near the looked-up location.
     */
    private static final double NEAR_RADIUS = 5000;
    private static final int MAX_POI = 10;

    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * The places within 5 km, nearest first (at most 10), go to the listener on the main looper;
     * with none the result has RESULT_NOT_FOUND and no list.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo poi : StubPlaces.byDistance(option.mLocation)) {
            if (near.size() < MAX_POI && StubPlaces.distance(option.mLocation, poi.location) <= NEAR_RADIUS) {
                near.add(poi);
            }
        }
        if (near.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.mPoiList = near;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * A destroyed search delivers no further results.
     */
    public void destroy() {
        mListener = null;
    }
}
