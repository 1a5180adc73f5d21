// Stand-in for Baidu map's Overlay: something added to a BaiduMap.
package com.baidu.mapapi.map;

/**
 * 覆盖物
 */
public abstract class Overlay {
    int mZIndex;
}
