package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the layout passes of a screen's content view (e.g. the soft keyboard showing or
 * hiding) and runs its callback when the visible height changes; release stops following.
 */
public class LayoutWatcher {
    public Runnable callback;
    public View contentView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** The visible height at the last layout pass; 0 before the first. */
    public int visibleHeight;

    public void release() {
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        callback = null;
    }
}
