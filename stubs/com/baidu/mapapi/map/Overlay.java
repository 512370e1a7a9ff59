// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Something drawn on the map (a marker, a line, an arc). It stays on the map until removed or
 * the map is cleared.
 */
public abstract class Overlay {
    BaiduMap map;
    boolean visible = true;
    Bundle extraInfo;
    private boolean removed;

    public void remove() {
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removeOverlay(this);
            }
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    void markRemoved() {
        removed = true;
    }

    public void setZIndex(int zIndex) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
