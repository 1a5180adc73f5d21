// Stand-in for Baidu map's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

/**
 * 生成覆盖物图标
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
