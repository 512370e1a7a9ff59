package unnamed;

import android.util.Log;

/**
 * Reports caught exceptions to the log.
 */
public final class ExceptionHandler {
    private ExceptionHandler() {
    }

    public static void report(Exception e) {
        Log.e("ExceptionHandler", "caught", e);
    }
}
