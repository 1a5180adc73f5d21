// Stand-in for Baidu map's BaiduMap (a renderer): keeps the map status, markers and listeners; the stand-in MapView draws the markers and reports marker taps.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器
 */
public class BaiduMap {
    final MapView mMapView;
    final List<Marker> mMarkers = new ArrayList<>();
    OnMarkerClickListener mMarkerClickListener;
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private float mMaxZoom = 21;
    private float mMinZoom = 4;
    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMapRenderCallback mRenderCallback;
    private boolean mRenderPending;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    /**
     * Applies the new centre and zoom (zoom kept within the limits), then redraws; the render
     * callback follows on the main looper.
     */
    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.mStatus.target != null ? update.mStatus.target : mMapStatus.target;
        float zoom = Float.isNaN(update.mStatus.zoom) ? mMapStatus.zoom : update.mStatus.zoom;
        mMapStatus = new MapStatus(target, Math.max(mMinZoom, Math.min(mMaxZoom, zoom)));
        render();
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        if (overlay instanceof Marker) {
            int i = 0;
            while (i < mMarkers.size() && mMarkers.get(i).mZIndex <= overlay.mZIndex) {
                i++;
            }
            mMarkers.add(i, (Marker) overlay);
        }
        mMapView.invalidate();
        return overlay;
    }

    public void clear() {
        mMarkers.clear();
        mMapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /**
     * Kept only: the stand-in map has no gestures, so the map status changes only through
     * setMapStatus, which (as an API change) reports nothing here.
     */
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * (SDK spelling.) The callback runs after the next render: right after it is set and after
     * every setMapStatus.
     */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        mRenderCallback = callback;
        render();
    }

    private void render() {
        mMapView.invalidate();
        if (mRenderPending) {
            return;
        }
        mRenderPending = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderPending = false;
                if (mRenderCallback != null) {
                    mRenderCallback.onMapRenderFinished();
                }
            }
        });
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the tap was handled
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }
}
