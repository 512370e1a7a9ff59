// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.animation;

/**
 * Scales a marker along one axis through the given factors.
 */
public class SingleScaleAnimation extends Animation {
    private final ScaleType type;
    private final float[] scales;

    public SingleScaleAnimation(ScaleType type, float... scales) {
        this.type = type;
        this.scales = scales;
    }

    public ScaleType getType() {
        return type;
    }

    public float[] getScales() {
        return scales;
    }

    public enum ScaleType {
        SCALE_X,
        SCALE_Y
    }
}
