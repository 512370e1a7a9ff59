package unnamed;

import android.os.Bundle;

/**
 * Reads a reply's extras without letting a malformed value break the screen.
 */
public final class IntentSecurity {
    /** The error code a WeLink reply carries; 0 is success. */
    public static final String KEY_ERROR_CODE = "_wlapi_baseresp_errcode";

    private IntentSecurity() {
    }

    /** The reply's error code; 0 when it has none or it can't be read. */
    public static int getErrorCode(Bundle bundle) {
        try {
            return bundle == null ? 0 : bundle.getInt(KEY_ERROR_CODE, 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The string under key; null when there is none or it can't be read. */
    public static String getString(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
