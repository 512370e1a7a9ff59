// Stand-in for the Bugly crash-report SDK: breadcrumbs go to the platform log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class BuglyLog {
    private BuglyLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
