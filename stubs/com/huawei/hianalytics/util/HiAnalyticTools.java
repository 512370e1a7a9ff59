// Stand-in for the HiAnalytics SDK's tools: logging of the stand-in is always on.
package com.huawei.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
    }
}
