package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * Counts a logged-in user's page views of one screen.
 */
public class PageTracker {
    public final Activity activity;
    public final String channel;
    public final String appId;
    public int views;

    public PageTracker(Activity activity, Handler handler, String channel, String appId) {
        this.activity = activity;
        this.channel = channel;
        this.appId = appId;
    }
}
