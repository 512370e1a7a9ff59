// Stand-in for the HiAnalytics SDK's reporting instance: it keeps the events, page pauses and
// resumes the app reports in memory, and sends nothing.
package com.huawei.hianalytics.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class HiAnalyticsInstance {
    /** What was reported so far, as "event id {attributes}", "pause page" or "resume page". */
    public final List<String> reports = new ArrayList<>();
    public final String tag;
    public final HiAnalyticsConfig config;

    HiAnalyticsInstance(String tag, HiAnalyticsConfig config) {
        this.tag = tag;
        this.config = config;
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> attributes) {
        reports.add(eventId + " " + attributes);
    }

    public void onPause(String pageId, LinkedHashMap<String, String> attributes) {
        reports.add("pause " + pageId);
    }

    public void onResume(String pageId, LinkedHashMap<String, String> attributes) {
        reports.add("resume " + pageId);
    }

    public void onReport(int type) {
    }

    public static final class Builder {
        private HiAnalyticsConfig config;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.config = config;
            return this;
        }

        public HiAnalyticsInstance create(String tag) {
            return new HiAnalyticsInstance(tag, config);
        }
    }
}
