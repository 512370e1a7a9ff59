// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.core;

/**
 * A search answer.
 */
public class SearchResult {
}
