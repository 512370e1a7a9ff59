package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * A layout watcher's listener: on each layout pass, measures how much of the content view is
 * visible (less while the soft keyboard shows) and runs the watcher's callback when that changed.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LayoutWatcher watcher;
    private final int id;

    public KeyboardLayoutListener(LayoutWatcher watcher, int id) {
        this.watcher = watcher;
        this.id = id;
    }

    @Override
    public void onGlobalLayout() {
        if (watcher.contentView == null) {
            return;
        }
        Rect visible = new Rect();
        watcher.contentView.getWindowVisibleDisplayFrame(visible);
        int height = visible.height();
        if (height != watcher.visibleHeight) {
            boolean first = watcher.visibleHeight == 0;
            watcher.visibleHeight = height;
            if (!first && watcher.callback != null) {
                watcher.callback.run();
            }
        }
    }
}
