package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App-wide values the request headers carry.
 */
public final class AppConfig {

    /** The user channel (HUserChannel); "" until the app sets it. */
    public static String CHANNEL = "";

    /** The product (Hproduct); "" until the app sets it. */
    public static String PRODUCT = "";

    public static final ExceptionSink logger = new ExceptionSink();

    private AppConfig() {
    }

    /**
     * Where caught exceptions go: the app log.
     */
    public static final class ExceptionSink {
        private ExceptionSink() {
        }

        public void logException(Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * The app's setting under key, from the application's manifest meta-data; defValue when it
     * has none.
     */
    public static String getString(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? defValue : value;
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
}
