// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker to add.
 */
public final class MarkerOptions extends OverlayOptions {
    private final Marker marker = new Marker();

    public MarkerOptions position(LatLng position) {
        marker.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        marker.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        marker.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        marker.zIndex = zIndex;
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        marker.yOffset = yOffset;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        marker.anchorX = anchorX;
        marker.anchorY = anchorY;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        marker.perspective = perspective;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        marker.flat = flat;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        marker.clickable = clickable;
        return this;
    }

    public MarkerOptions isForceDisPlay(boolean forceDisplay) {
        marker.forceDisplay = forceDisplay;
        return this;
    }

    public MarkerOptions isJoinCollision(boolean joinCollision) {
        marker.joinCollision = joinCollision;
        return this;
    }

    public MarkerOptions poiCollided(boolean poiCollided) {
        marker.poiCollided = poiCollided;
        return this;
    }

    public MarkerOptions priority(int priority) {
        marker.priority = priority;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        marker.visible = visible;
        return this;
    }

    /** Each add makes a new marker with these settings. */
    @Override
    Overlay createOverlay() {
        Marker copy = new Marker();
        copy.position = marker.position;
        copy.icon = marker.icon;
        copy.extraInfo = marker.extraInfo;
        copy.zIndex = marker.zIndex;
        copy.yOffset = marker.yOffset;
        copy.anchorX = marker.anchorX;
        copy.anchorY = marker.anchorY;
        copy.perspective = marker.perspective;
        copy.flat = marker.flat;
        copy.clickable = marker.clickable;
        copy.forceDisplay = marker.forceDisplay;
        copy.joinCollision = marker.joinCollision;
        copy.poiCollided = marker.poiCollided;
        copy.priority = marker.priority;
        copy.visible = marker.visible;
        return copy;
    }
}
