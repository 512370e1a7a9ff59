// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An arc to add; its three points must be given and differ.
 */
public final class ArcOptions extends OverlayOptions {
    private final Arc arc = new Arc();

    /**
     * Color, width, clickability and z-index are dropped in this stub and the arc keeps none of
     * them, unlike the SDK, which draws the arc with them.
     */
    public ArcOptions color(int color) {
        return this;
    }

    public ArcOptions width(int width) {
        return this;
    }

    public ArcOptions setClickable(boolean clickable) {
        return this;
    }

    public ArcOptions zIndex(int zIndex) {
        return this;
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        if (start == null || middle == null || end == null) {
            throw new IllegalArgumentException("BDMapSDKException: start and middle and end points can not be null");
        }
        if (start == middle || start == end || middle == end) {
            throw new IllegalArgumentException("BDMapSDKException: start and middle and end points can not be same");
        }
        arc.start = start;
        arc.middle = middle;
        arc.end = end;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (arc.start == null) {
            throw new IllegalStateException("BDMapSDKException: when you add arc, you must at least supply 3 points");
        }
        Arc copy = new Arc();
        copy.start = arc.start;
        copy.middle = arc.middle;
        copy.end = arc.end;
        return copy;
    }
}
