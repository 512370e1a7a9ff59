// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

/**
 * An image at a point.
 */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    private Animation animation;
    private boolean animating;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionWithInfoWindow(LatLng position) {
        this.position = position;
    }

    public void updateInfoWindowPosition(LatLng position) {
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
    }

    public void setYOffset(int yOffset) {
    }

    public void setRotate(float rotate) {
    }

    public void hideInfoWindow() {
        if (map != null) {
            map.hideInfoWindowOf(this);
        }
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Starts the animation set on the marker; its listener hears the start. */
    public void startAnimation() {
        if (animation != null) {
            animating = true;
            animation.notifyStart();
        }
    }

    /** Stops a running animation; its listener hears the cancel. */
    public void cancelAnimation() {
        if (animation != null && animating) {
            animating = false;
            animation.notifyCancel();
        }
    }

    @Override
    public String toString() {
        return "Marker " + position + " " + icon + (visible ? "" : " (hidden)");
    }
}
