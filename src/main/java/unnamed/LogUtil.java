/*
 * Static pass-throughs to the platform log; print writes at warn level, not info.
 */
package unnamed;

import android.util.Log;

/**
 * Log helpers that also take exceptions.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void print(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(Exception e) {
        // Uses the fixed tag "LogUtil" and keeps the stack trace, whatever class logged it.
        Log.e("LogUtil", "exception", e);
    }
}
