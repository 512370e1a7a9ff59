package unnamed;

import android.app.Activity;
import android.os.Handler;

import huawei.w3.selsavan.itravel.common.base.BaseActivity;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

/**
 * Reports a logged-in user's views of one screen to analytics.
 */
public class PageTracker {
    public final Activity activity;
    public final String channel;
    public final String appId;

    public PageTracker(Activity activity, Handler handler, String channel, String appId) {
        this.activity = activity;
        this.channel = channel;
        this.appId = appId;
    }

    /** The screen's track name, or its class name where it has none. */
    public String pageName() {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getTrackPageName() : activity.getClass().getSimpleName();
    }

    public void onResume(boolean created) {
        if (created) {
            HAUtils.reportPageCreate(pageName());
        }
        HAUtils.reportResume(pageName(), true, null);
    }

    public void onPause() {
        HAUtils.reportPause(pageName());
    }
}
