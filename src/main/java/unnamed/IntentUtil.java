package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Intent and package helpers of the start flow.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    /** The guide is shown by the main app's start; any context that can read the app may show it. */
    public static boolean canShowGuide(Context context) {
        return context != null;
    }

    public static PackageManager packageManager(Context context) {
        return context.getPackageManager();
    }
}
