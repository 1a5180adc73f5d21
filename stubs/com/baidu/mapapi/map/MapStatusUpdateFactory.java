// Stand-in for Baidu map's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

/**
 * 生成地图状态更新
 */
public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
