// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.animation;

/**
 * Fades a marker through the given alphas.
 */
public class AlphaAnimation extends Animation {
    public AlphaAnimation(float... alphas) {
    }
}
