// Stand-in for Baidu search's GeoCodeResult (address to location); the stand-in never produces one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码结果
 */
public class GeoCodeResult extends SearchResult {
}
