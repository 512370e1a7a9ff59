package unnamed;

import android.util.Log;
import android.view.WindowManager;

/**
 * Screen-level error helpers.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Exception e) {
        Log.w("ExceptionLogger", e);
    }

    /** Called when a screen pauses; the app keeps no window of its own to release. */
    public static void releaseWindow(WindowManager windowManager) {
    }
}
