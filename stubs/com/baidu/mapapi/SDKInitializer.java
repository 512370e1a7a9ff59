// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi;

/**
 * The map SDK's global settings.
 */
public final class SDKInitializer {
    private static CoordType sCoordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
