// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.animation;

/**
 * Scales a marker along one axis through the given factors.
 */
public class SingleScaleAnimation extends Animation {
    public SingleScaleAnimation(ScaleType type, float... scales) {
    }

    public enum ScaleType {
        SCALE_X,
        SCALE_Y
    }
}
