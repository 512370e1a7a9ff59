// Stand-in for the Petal Pay SDK's log helper: writes to the Android log.
package com.huawei.petalpaysdk;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message, Throwable e, boolean isError) {
        if (isError) {
            Log.e(tag, message, e);
        } else {
            Log.i(tag, message, e);
        }
    }

    public static void log(String tag, String message, boolean isError) {
        log(tag, message, null, isError);
    }
}
