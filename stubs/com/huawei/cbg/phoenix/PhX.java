// Stand-in for the Phoenix SDK's entry point: keeps the app id it is started with and logs to the
// platform log.
package com.huawei.cbg.phoenix;

import android.content.Context;
import android.util.Log;

public final class PhX {
    private static String appId;
    private static final Logger LOGGER = new Logger();

    private PhX() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static String appId() {
        return appId;
    }

    public static Logger log() {
        return LOGGER;
    }

    /** The SDK's log. */
    public static final class Logger {
        public void e(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
