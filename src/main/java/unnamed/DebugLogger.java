/*
 * Writes a message at Android's verbose log level under the given tag.
 */
package unnamed;

import android.util.Log;

/**
 * Verbose debug log.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }
}
