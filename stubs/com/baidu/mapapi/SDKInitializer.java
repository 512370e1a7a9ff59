// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi;

/**
 * The map SDK's global settings. Points are kept as they are given, so the coordinate type
 * changes nothing here.
 */
public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
