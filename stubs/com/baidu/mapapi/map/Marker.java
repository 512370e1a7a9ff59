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
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    int yOffset;
    float rotate;
    boolean perspective;
    boolean flat;
    boolean clickable = true;
    boolean forceDisplay;
    boolean joinCollision;
    boolean poiCollided;
    int priority;
    private Animation animation;
    private boolean animating;
    private LatLng infoWindowPosition;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionWithInfoWindow(LatLng position) {
        this.position = position;
        this.infoWindowPosition = position;
    }

    public void updateInfoWindowPosition(LatLng position) {
        this.infoWindowPosition = position;
    }

    public LatLng getInfoWindowPosition() {
        return infoWindowPosition;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void hideInfoWindow() {
        if (map != null) {
            map.hideInfoWindowOf(this);
        }
        infoWindowPosition = null;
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

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public String toString() {
        return "Marker " + position + " " + icon + (visible ? "" : " (hidden)");
    }
}
