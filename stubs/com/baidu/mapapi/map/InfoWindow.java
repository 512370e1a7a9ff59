// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The window shown above a point; one at a time.
 */
public class InfoWindow {
    final BitmapDescriptor bitmapDescriptor;
    final LatLng position;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
    }

    @Override
    public String toString() {
        return "InfoWindow " + position + " " + bitmapDescriptor;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
