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

    /**
     * These settings, like the ones below up to priority, are ignored in this stub, unlike the
     * SDK's MarkerOptions, which applies them to the marker it adds.
     */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        return this;
    }

    public MarkerOptions isForceDisPlay(boolean forceDisplay) {
        return this;
    }

    public MarkerOptions isJoinCollision(boolean joinCollision) {
        return this;
    }

    public MarkerOptions poiCollided(boolean poiCollided) {
        return this;
    }

    public MarkerOptions priority(int priority) {
        return this;
    }

    /** Each add makes a new marker with these settings. */
    @Override
    Overlay createOverlay() {
        Marker copy = new Marker();
        copy.position = marker.position;
        copy.icon = marker.icon;
        copy.extraInfo = marker.extraInfo;
        return copy;
    }
}
