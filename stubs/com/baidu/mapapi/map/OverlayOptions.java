// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

/**
 * What to draw; BaiduMap.addOverlay turns it into an Overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
