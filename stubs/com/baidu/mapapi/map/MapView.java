// Stand-in for Baidu map's MapView (a renderer): a plain View that draws the markers of its BaiduMap on a grey ground and reports taps on them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 地图控件
 */
public class MapView extends View {
    private final BaiduMap mBaiduMap = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    /**
     * Empty in this stub, whereas the SDK's MapView pauses and resumes its map rendering through
     * these lifecycle calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mBaiduMap.mMarkers.clear();
    }

    private Bitmap iconOf(Marker marker) {
        if (marker.mIcon == null) {
            return null;
        }
        if (marker.mIcon.mBitmap == null) {
            marker.mIcon.mBitmap = BitmapFactory.decodeResource(getResources(), marker.mIcon.mResId);
        }
        return marker.mIcon.mBitmap;
    }

    /**
     * 图标底边中点对准标注位置
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE8));
        Projection projection = mBaiduMap.getProjection();
        for (Marker marker : mBaiduMap.mMarkers) {
            Bitmap icon = iconOf(marker);
            if (icon != null) {
                Point p = projection.toScreenLocation(marker.mPosition);
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
    }

    /**
     * A tap on a clickable marker's icon (topmost first) goes to the marker click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the SDK view, there are no pan or zoom gestures and no map tiles: only a finger
        // lift is checked against marker icons, and every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = mBaiduMap.getProjection();
            for (int i = mBaiduMap.mMarkers.size() - 1; i >= 0; i--) {
                Marker marker = mBaiduMap.mMarkers.get(i);
                Bitmap icon = iconOf(marker);
                if (!marker.mClickable || icon == null) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.mPosition);
                if (Math.abs(event.getX() - p.x) <= icon.getWidth() / 2f && event.getY() <= p.y && event.getY() >= p.y - icon.getHeight()) {
                    if (mBaiduMap.mMarkerClickListener != null) {
                        mBaiduMap.mMarkerClickListener.onMarkerClick(marker);
                    }
                    break;
                }
            }
            performClick();
        }
        return true;
    }
}
