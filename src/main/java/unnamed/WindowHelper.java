/*
 * Sets or clears FLAG_FULLSCREEN on the activity's window according to the flag; the private
 * constructor leaves the static method as the only way in.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full-screen switch of a screen's window.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
