package unnamed;

import android.util.Log;

/**
 * Debug trace of the card popups.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
