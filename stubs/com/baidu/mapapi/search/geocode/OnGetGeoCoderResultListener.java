// Stand-in for Baidu search's OnGetGeoCoderResultListener: receives GeoCoder results on the main thread.
package com.baidu.mapapi.search.geocode;

/**
 * 地理编码结果回调
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
