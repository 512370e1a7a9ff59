// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The camera: the point at the centre, the zoom level (4 to 21), and the padding (winRound).
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public WinRound winRound;

    MapStatus(LatLng target, float zoom, WinRound winRound) {
        this.target = target;
        this.zoom = zoom;
        this.winRound = winRound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + (winRound == null ? "" : ", padding: " + winRound);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A field not set keeps the map's current value when the status is applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
