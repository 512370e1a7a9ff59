package unnamed;

import android.util.Log;

/**
 * Prints caught exceptions to the log.
 */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static void print(Exception e) {
        Log.w("ExceptionUtil", e);
    }
}
