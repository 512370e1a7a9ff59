// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the camera: a new centre, centre and zoom, a whole status, or a box to fit.
 */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final MapStatus status;
    final LatLngBounds bounds;
    final int[] padding;

    MapStatusUpdate(LatLng target, float zoom, MapStatus status, LatLngBounds bounds, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.status = status;
        this.bounds = bounds;
        this.padding = padding;
    }

    @Override
    public String toString() {
        if (bounds != null) {
            return "fit " + bounds + (padding == null ? "" : " padding " + java.util.Arrays.toString(padding));
        }
        if (status != null) {
            return "status " + status;
        }
        return "centre " + target + (Float.isNaN(zoom) ? "" : " zoom " + zoom);
    }
}
