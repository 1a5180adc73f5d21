// Stand-in for Baidu map's Marker: an icon at a position, drawn and tapped in the stand-in MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注
 */
public final class Marker extends Overlay {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    boolean mClickable;
    boolean mDraggable;
    boolean mPerspective;
}
