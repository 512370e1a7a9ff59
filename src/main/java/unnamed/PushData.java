package unnamed;

import android.os.Bundle;

/**
 * The extras of a push message.
 */
public class PushData {
    public final Bundle bundle;

    public PushData(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The extra as text, or null when it is absent. */
    public String getString(String key) {
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
