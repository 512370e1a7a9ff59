// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

/**
 * Which gestures the map takes.
 */
public final class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
