package unnamed;

import android.app.Activity;

/**
 * Colours the status bar with a colour resource.
 */
public final class ThemeDecorator {
    private ThemeDecorator() {
    }

    public static void applyStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
    }
}
