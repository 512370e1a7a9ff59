/*
 * Static pass-throughs to the platform log, one level per method. log and debug both write at
 * debug level; error and logException differ only in the message text.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: each call goes to the platform log under its tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, Throwable e) {
        // Passing the throwable makes the platform log print its stack trace after the message.
        Log.e(tag, "error", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
