// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi;

/**
 * The coordinate system the map's LatLngs are in.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
