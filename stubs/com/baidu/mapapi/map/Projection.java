// Stand-in for Baidu map's Projection: map coordinates to MapView pixels (flat, 256 px per world width at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * 经纬度与屏幕坐标转换
 */
public final class Projection {
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = mMap.getMapStatus();
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        int x = (int) Math.round(mMap.mMapView.getWidth() / 2.0 + (latLng.longitude - status.target.longitude) * pxPerDegree);
        int y = (int) Math.round(mMap.mMapView.getHeight() / 2.0 - (latLng.latitude - status.target.latitude) * pxPerDegree);
        return new Point(x, y);
    }
}
