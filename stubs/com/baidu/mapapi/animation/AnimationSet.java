// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.animation;

/**
 * Animations played together.
 */
public class AnimationSet extends Animation {
    public void addAnimation(Animation animation) {
    }
}
