/*
 * Builds the app's one high-importance channel and notification builders bound to it by
 * CHANNEL_ID. Notifications show only after the built channel is registered with the
 * NotificationManager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The channel of the app's live (ongoing trip) notifications and builders on it.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "itravel_live";
    /**
     * The name the user sees for this channel in the system's notification settings.
     */
    public static final String CHANNEL_NAME = "行程动态";

    private NotificationHelper() {
    }

    public static NotificationChannel createChannel() {
        // High importance lets the system show these notifications as heads-up.
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder createBuilder(Context context) {
        // Auto-cancel removes a notification when tapped; not ongoing lets the user swipe it away.
        return new Notification.Builder(context, CHANNEL_ID).setAutoCancel(true).setOngoing(false);
    }
}
