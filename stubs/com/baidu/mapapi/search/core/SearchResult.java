// Stand-in for Baidu search's SearchResult: the error code every search result carries.
package com.baidu.mapapi.search.core;

/**
 * 检索结果基类
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
