// Stand-in for Baidu map's MapStatusUpdate: a new map status to apply.
package com.baidu.mapapi.map;

/**
 * 地图状态更新
 */
public final class MapStatusUpdate {
    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
