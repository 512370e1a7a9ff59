// Stand-in for the Umeng analytics SDK: it keeps the events the app reports in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    /** The events reported so far, as "event id" or "event id {attributes}". */
    public static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        EVENTS.add(eventId + " " + attributes);
    }

    public static void onKillProcess(Context context) {
    }
}
