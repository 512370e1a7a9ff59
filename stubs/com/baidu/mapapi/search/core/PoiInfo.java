// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.core;

/**
 * A place a POI search finds; nothing here searches for places.
 */
public class PoiInfo {
}
