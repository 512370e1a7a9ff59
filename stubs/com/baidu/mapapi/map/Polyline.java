// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points, in one colour or one colour per segment.
 */
public final class Polyline extends Overlay {
    List<LatLng> points = new ArrayList<>();

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("BDMapSDKException: points count can not less than 2 or more than 10000");
        }
        this.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
    }

    public void setColorList(int[] colorList) {
    }

    @Override
    public String toString() {
        return "Polyline " + points.size() + " points " + (points.isEmpty() ? "" : points.get(0) + " .. " + points.get(points.size() - 1));
    }
}
