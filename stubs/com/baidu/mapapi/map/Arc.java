// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An arc through a start, a middle and an end point.
 */
public final class Arc extends Overlay {
    LatLng start;
    LatLng middle;
    LatLng end;

    @Override
    public String toString() {
        return "Arc " + start + " -> " + middle + " -> " + end;
    }
}
