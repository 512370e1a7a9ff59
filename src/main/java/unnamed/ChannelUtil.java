package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import huawei.w3.selsavan.itravel.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Channel reports.
 */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static void reportBackPress() {
        Log.i("ChannelUtil", "back pressed");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Opens the URL (a web page or another app's link) with whatever handles it, the extras
     * added; in a new task when asked. False when nothing handles it.
     */
    public static boolean openUrl(Activity activity, String url, Bundle extras, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ChannelUtil", "nothing opens " + url);
            return false;
        }
    }

    /** Whether this build is for another channel than the normal one ("normalVer"). */
    public static boolean isAlternateChannel() {
        return !BuildConfig.FLAVOR.toLowerCase(Locale.ROOT).endsWith("normalver");
    }
}
