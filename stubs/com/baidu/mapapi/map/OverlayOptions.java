// Stand-in for Baidu map's OverlayOptions: describes an overlay for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

/**
 * 覆盖物选项
 */
public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
