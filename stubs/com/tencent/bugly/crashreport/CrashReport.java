// Stand-in for the Bugly crash-report SDK: caught exceptions go to the platform log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught", e);
    }
}
