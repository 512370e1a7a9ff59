package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Starts screens that may be missing on the device.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Starts the intent's screen; returns false when no app on the device handles it. With
     * newTask the screen starts in a task of its own.
     */
    public static boolean startActivitySafely(Activity activity, Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.logException("IntentUtils", e);
            return false;
        }
    }
}
