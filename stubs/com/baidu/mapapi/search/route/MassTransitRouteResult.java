// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * A route search answer the app does not read.
 */
public class MassTransitRouteResult extends SearchResult {
}
