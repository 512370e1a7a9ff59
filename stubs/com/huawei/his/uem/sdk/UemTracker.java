// Stand-in for the UEM user-experience tracking SDK: it keeps what the app reports in memory.
package com.huawei.his.uem.sdk;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class UemTracker {
    /** The page views reported so far, as "page code@activity class". */
    public static final List<String> PAGE_VIEWS = new ArrayList<>();

    private UemTracker() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEventTouch(Activity activity, MotionEvent event) {
    }

    public static void trackPageView(Object page, String pageCode) {
        PAGE_VIEWS.add(pageCode + "@" + page.getClass().getSimpleName());
    }
}
