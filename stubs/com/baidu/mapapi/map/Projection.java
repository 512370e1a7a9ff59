// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen pixels to map points and back, in Web Mercator at the camera's centre and zoom (a world
 * 256 pixels wide at zoom 0), for the map view's size.
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    static double worldY(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0 * Math.pow(2, zoom);
    }

    static double longitude(double worldX, double zoom) {
        return worldX / (256.0 * Math.pow(2, zoom)) * 360.0 - 180.0;
    }

    static double latitude(double worldY, double zoom) {
        double n = Math.PI - 2.0 * Math.PI * worldY / (256.0 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double x = worldX(latLng.longitude, status.zoom) - worldX(status.target.longitude, status.zoom);
        double y = worldY(latLng.latitude, status.zoom) - worldY(status.target.latitude, status.zoom);
        return new Point((int) Math.round(x + map.width() / 2.0), (int) Math.round(y + map.height() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double x = worldX(status.target.longitude, status.zoom) + point.x - map.width() / 2.0;
        double y = worldY(status.target.latitude, status.zoom) + point.y - map.height() / 2.0;
        return new LatLng(latitude(y, status.zoom), longitude(x, status.zoom));
    }
}
