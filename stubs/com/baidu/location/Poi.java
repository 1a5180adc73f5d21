// Stand-in for Baidu location's Poi: a place near a location fix (the app only names the type).
package com.baidu.location;

/**
 * 定位结果附近的地点
 */
public class Poi {
}
