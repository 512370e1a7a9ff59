package unnamed;

import android.content.Context;

/**
 * The app's theme choice: the build has only the default theme.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static boolean isCustomTheme(Context context) {
        return false;
    }
}
