package unnamed;

import android.util.Log;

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
}
