package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Intent and package helpers of the start flow.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    /** The guide is shown by the main app's start; any context that can read the app may show it. */
    public static boolean canShowGuide(Context context) {
        return context != null;
    }

    /** The decoded query parameter of a link, or null when it has none. */
    public static String getQueryParameter(Uri uri, String name) {
        return uri == null ? null : uri.getQueryParameter(name);
    }

    public static PackageManager packageManager(Context context) {
        return context.getPackageManager();
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** The intent's extras; an empty bundle when it has none. */
    public static Bundle extractBundle(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
