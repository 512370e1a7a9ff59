// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.core;

/**
 * A search answer with its error code.
 */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD,
        AMBIGUOUS_ROURE_ADDR,
        ST_EN_TOO_NEAR,
        NETWORK_ERROR,
        SEARCH_SERVER_INTERNAL_ERROR
    }
}
