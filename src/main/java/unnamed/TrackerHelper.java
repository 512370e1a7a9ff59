package unnamed;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * One page tracker holder per screen: the screen's first tracked resume is its creation.
 */
public class TrackerHelper {
    private static final WeakHashMap<Activity, TrackerHelper> HELPERS = new WeakHashMap<>();

    public PageTracker listener;
    private boolean created;

    public static synchronized TrackerHelper get(Activity activity) {
        TrackerHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new TrackerHelper();
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public void resume() {
        if (listener != null) {
            listener.onResume(!created);
            created = true;
        }
    }

    public void pause() {
        if (listener != null) {
            listener.onPause();
        }
    }
}
