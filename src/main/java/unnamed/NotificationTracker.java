package unnamed;

import android.util.Log;

/**
 * Notes in the log that the live notification channel was set up.
 */
public final class NotificationTracker {
    private NotificationTracker() {
    }

    public static void trackChannelCreated() {
        Log.i("NotificationTracker", "channel " + NotificationHelper.CHANNEL_ID + " created");
    }
}
