package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Day and night mode of the screens.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    /** True while the system shows the night (dark) mode. */
    public static boolean isDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The screens follow the system's mode and keep no theme of their own: nothing to reset. */
    public static void reset() {
    }
}
