// Stand-in for Baidu search's PoiDetailResult; the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * POI 详情结果
 */
public class PoiDetailResult extends SearchResult {
}
