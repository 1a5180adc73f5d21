// Stand-in for Baidu search's PoiIndoorResult; the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 室内 POI 结果
 */
public class PoiIndoorResult extends SearchResult {
}
