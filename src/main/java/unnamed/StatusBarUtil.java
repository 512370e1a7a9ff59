package unnamed;

import android.app.Activity;
import android.graphics.Color;

/**
 * Lets a screen draw under a transparent status bar.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setupStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
