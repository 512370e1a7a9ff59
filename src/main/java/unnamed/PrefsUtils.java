/*
 * Writes a single string preference in one edit.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Preference writes.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply updates memory at once and writes to disk in the background, without returning
        // success.
        prefs.edit().putString(key, value).apply();
    }
}
