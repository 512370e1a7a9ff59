/*
 * Fans tracking calls out to a map of named trackers. The constructor reads the persisted
 * auto-track and crash-report flags, builds the ops tracker under "TRACKER_OPS" and installs
 * DefaultFilter. event() checks each tracker key against the filter list, in the order the filters
 * were added, and sends the desensitized map only to trackers that no filter intercepts. The flag
 * setters persist a changed flag and push it to every tracker; tracks added later take the current
 * flags in mapAddTrack(). The HashMap gives no fixed order in which trackers are called.
 */
package com.huawei.cbg.phoenix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.analytics.aiops.PhxOpsTracker;
import com.huawei.cbg.phoenix.cache.PxSharedPreferences;
import com.huawei.cbg.phoenix.modules.IEventFilter;
import com.huawei.cbg.phoenix.modules.IPhxTrack;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.util.PhxDesensitizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 埋点实现类
 */
public class PhxTrack implements IPhxTrack {

    private static final String TAG = "PhxTrack";
    /**
     * Points at the ops tracker that is currently registered; mapAddTrack() replaces it when a
     * PhxOpsTracker is added under "TRACKER_OPS".
     */
    private PhxOpsTracker opsTrack;
    private ITrack defaultTrack;

    /**
     * Keys are tracker names; adding a track under an existing key replaces the earlier entry.
     */
    private HashMap<String, ITrack> customTracks = new HashMap<>();

    private List<IEventFilter> eventFilters = new ArrayList<>();

    private boolean isAutoTrackEnabled = false;
    private boolean isCrashTrackEnabled = false;

    public PhxTrack(Context context) {
        // Persisted flags default to false when nothing is stored, and each one is written back
        // only when a setter changes it.
        isAutoTrackEnabled = (boolean) PxSharedPreferences.get("KEY_IS_AUTOTRACK_ENABLED", false);
        isCrashTrackEnabled = (boolean) PxSharedPreferences.get("KEY_IS_CRASHTRACK_ENABLED", false);

        // 默认运营打点通道
        opsTrack = new PhxOpsTracker.Builder(context).build();
        opsTrack.setAutoTrackEnable(isAutoTrackEnabled);
        opsTrack.setCrashReportEnable(isCrashTrackEnabled);
        // The registered entry is what a_2.a returns for the tracker, not the opsTrack reference
        // itself.
        customTracks.put("TRACKER_OPS", (ITrack) a_2.a(opsTrack));

        //默认过滤
        addTrackEventFilter(new DefaultFilter());
    }

    /**
     * Returns true as soon as any filter intercepts, so later filters are not consulted; with no
     * filters it returns false.
     */
    private boolean isIntercepted(String eventId, String key, LinkedHashMap<String, String> map) {
        boolean isIntercepted = false;

        for (int i = 0; i < eventFilters.size(); i++) {
            isIntercepted = eventFilters.get(i).intercept(eventId, key, map);
            if (isIntercepted) {
                break;
            }
        }

        return isIntercepted;
    }

    /**
     * add a track and put in the tracks map
     */
    private void mapAddTrack(String key, ITrack track) {
        // When the key is "TRACKER_OPS" but the track is not a PhxOpsTracker, put() below still
        // replaces the map entry while opsTrack keeps the previous tracker.
        if (track instanceof PhxOpsTracker && "TRACKER_OPS".equals(key)) { //如果有ops通道则覆盖
            customTracks.remove("TRACKER_OPS");
            opsTrack = (PhxOpsTracker) track;
        }

        // New tracks start with the current flags, so a track added after a setter call matches
        // the others.
        track.setAutoTrackEnable(isAutoTrackEnabled);
        track.setCrashReportEnable(isCrashTrackEnabled);
        customTracks.put(key, (ITrack) a_2.a(track));
    }

    @Override
    public void addTrack(String key, ITrack track) {
        if (track == null) {
            PhX.log().e(TAG, "tracker is null!");
            return;
        }

        mapAddTrack(key, track);
    }

    @Override
    @Deprecated
    public void addTrack(String key, ITrack track, boolean isEnableAsDefaultTrack) {
        if (track == null) {
            PhX.log().e(TAG, "tracker is null!");
            return;
        }

        mapAddTrack(key, track);
    }

    @Override
    public void addTrackEventFilter(IEventFilter eventFilter) {
        eventFilters.add(eventFilter);
    }

    @Override
    public void event(String eventId, LinkedHashMap<String, String> map) {
        // Filters are asked once per tracker with that tracker's key, so one event can reach some
        // trackers and be blocked for others.
        for (HashMap.Entry<String, ITrack> item : customTracks.entrySet()) {
            if (!isIntercepted(eventId, item.getKey(), map)) {
                item.getValue().event(eventId, PhxDesensitizationUtil.desensitize(eventId, map));
            }
        }
    }

    @Override
    public boolean getAutoTrackEnable() {
        return isAutoTrackEnabled;
    }

    @Override
    public ITrack getByName(String key) {
        return customTracks.get(key);
    }

    @Override
    public boolean getCrashReportEnable() {
        return isCrashTrackEnabled;
    }

    @Override
    @Deprecated
    public ITrack getDefault() {
        // defaultTrack is never assigned in this class, so this returns whatever is registered
        // under "TRACKER_OPS".
        return this.defaultTrack == null ? customTracks.get("TRACKER_OPS") : this.defaultTrack;
    }

    @Override
    public void pageEnd(String pageName) {
        for (HashMap.Entry<String, ITrack> item : customTracks.entrySet()) {
            item.getValue().pageEnd(pageName);
        }
    }

    @Override
    public void pageStart(String pageName, String pageUrl) {
        for (HashMap.Entry<String, ITrack> item : customTracks.entrySet()) {
            item.getValue().pageStart(pageName, pageUrl);
        }
    }

    @Override
    public void setAutoTrackEnable(boolean isEnable) {
        // Writes to preferences only on a real change, but still pushes the value to every
        // tracker, so a repeated call re-syncs trackers that were set directly.
        if (isAutoTrackEnabled != isEnable) {
            isAutoTrackEnabled = isEnable; //更新统计的值
            PxSharedPreferences.put("KEY_IS_AUTOTRACK_ENABLED", isAutoTrackEnabled); //缓存新值
        }

        for (ITrack tracker : customTracks.values()) {
            tracker.setAutoTrackEnable(isEnable);
        }
    }

    @Override
    public void setCrashReportEnable(boolean isEnable) {
        if (isCrashTrackEnabled != isEnable) {
            isCrashTrackEnabled = isEnable; //更新统计的值
            PxSharedPreferences.put("KEY_IS_CRASHTRACK_ENABLED", isCrashTrackEnabled); //缓存新值
        }

        for (ITrack tracker : customTracks.values()) {
            tracker.setCrashReportEnable(isEnable);
        }
    }

    @Override
    @Deprecated
    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            PhX.log().e(TAG, "userId is null");
            return;
        }

        for (ITrack tracker : customTracks.values()) {
            tracker.setUserId(userId);
        }
    }

    /**
     * Keeps internal events for the ops channel: for the listed ids, every key other than
     * "TRACKER_OPS" is intercepted.
     */
    static class DefaultFilter implements IEventFilter {

        private DefaultFilter() {
        }

        @Override
        public boolean intercept(String eventId, String key, LinkedHashMap<String, String> map) {
            boolean isIntercepted = false;
            switch (eventId) {
                case "_phx_crash":
                case "_phx_startup":
                case "_phx_anr":
                case "_phx_log":
                case "_phx_page":
                case "_phx_sdk_statistics":
                // Matches exactly as written, trailing underscore included; ids that only begin
                // with this text fall to default and pass.
                case "_phx_performance_":
                    if (!key.equals("TRACKER_OPS")) {
                        isIntercepted = true;
                    }
                    break;
                default:
                    break;
            }
            return isIntercepted;
        }
    }
}
