package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

/**
 * Checks of the intents a screen is started with, before it reads them.
 */
public final class ErrorLog {
    /** Extras above this many bytes make an intent too large to keep. */
    private static final int MAX_EXTRAS_BYTES = 500 * 1024;

    private ErrorLog() {
    }

    /**
     * Whether the intent's extras take more than 500 KB when written out.
     */
    public static boolean isIntentTooLarge(Intent intent) {
        Bundle extras = extras(intent);
        if (extras == null) {
            return false;
        }
        Parcel parcel = Parcel.obtain();
        try {
            extras.writeToParcel(parcel, 0);
            return parcel.dataSize() > MAX_EXTRAS_BYTES;
        } catch (RuntimeException e) {
            return true;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Whether the intent's extras cannot be read, for example a value of a class this app does not
     * have.
     */
    public static boolean hasIntentBomb(Intent intent) {
        try {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    extras.get(key);
                }
            }
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static Bundle extras(Intent intent) {
        try {
            return intent == null ? null : intent.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reports an error the screen met and went on from. */
    public static void report(String where, String message) {
        Log.e("ErrorLog", where + ": " + message);
    }
}
