/*
 * Builds untitled dialogs whose content has a width the caller chooses and the height it wraps to.
 * It also gives the activity's display metrics, so callers can size that width against the screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Centre dialogs of a given width.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static Dialog create(Activity activity, View view, int width) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects a window feature requested
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
