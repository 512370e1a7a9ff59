// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.model;

/**
 * The smallest box holding some points.
 */
public final class LatLngBounds {
    /**
     * The SDK's LatLngBounds also offers contains and getCenter, which this stub leaves out.
     */
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    @Override
    public String toString() {
        return "southwest: " + southwest + ", northeast: " + northeast;
    }

    public static final class Builder {
        private double north = -Double.MAX_VALUE;
        private double south = Double.MAX_VALUE;
        private double east = -Double.MAX_VALUE;
        private double west = Double.MAX_VALUE;
        private boolean empty = true;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            empty = false;
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            return empty ? null : new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
