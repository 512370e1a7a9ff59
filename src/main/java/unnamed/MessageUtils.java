package unnamed;

import android.app.Activity;
import android.util.Log;

import com.selsavan.toastlib.ToastUtil;

/**
 * Messages to the user (the app's toast) and to the log.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showToast(Activity activity, String message) {
        ToastUtil.showToast(activity, message);
    }

    public static void logException(Throwable e) {
        Log.w("MessageUtils", e);
    }
}
