package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * App helpers of the share and pay screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Puts the text on the clipboard as plain text. */
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Activity activity, String packageName) {
        return IntentUtil.getPackageInfo(activity, packageName);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
