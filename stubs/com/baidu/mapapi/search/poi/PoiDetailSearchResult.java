// Stand-in for Baidu search's PoiDetailSearchResult; the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * POI 详情检索结果
 */
public class PoiDetailSearchResult extends SearchResult {
}
