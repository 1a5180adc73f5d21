// Stand-in for Baidu map's BitmapDescriptor: a marker icon, decoded by the MapView when first drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 覆盖物图标
 */
public final class BitmapDescriptor {
    final int mResId;
    Bitmap mBitmap;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
