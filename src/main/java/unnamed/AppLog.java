package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The start flow's log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs the action, data and extras an intent arrived with. */
    public static void logIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.i("AppLog", "intent " + intent.getAction() + " " + intent.getData() + " "
                + (extras == null ? "{}" : extras.keySet()));
    }
}
