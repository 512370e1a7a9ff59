// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.animation;

/**
 * A marker animation. Nothing is drawn: starting and cancelling it tell its listener.
 */
public abstract class Animation {
    AnimationListener listener;

    public void setDuration(long duration) {
    }

    public void setRepeatMode(RepeatMode repeatMode) {
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Called by the marker when its animation starts. */
    public void notifyStart() {
        if (listener != null) {
            listener.onAnimationStart();
        }
    }

    /** Called by the marker when its animation is cancelled. */
    public void notifyCancel() {
        if (listener != null) {
            listener.onAnimationCancel();
        }
    }

    public enum RepeatMode {
        RESTART
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
