/*
 * Makes a new Bundle holding a single string value under the given key.
 */
package unnamed;

import android.os.Bundle;

/**
 * Bundle builders.
 */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
