// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

/**
 * A point of interest of the base map that was tapped.
 */
public final class MapPoi {
}
