package unnamed;

import android.app.Activity;

/**
 * The answer of the host check of a push's web page: an allowed host opens the page.
 */
public class OpenUrlCallback {
    private final PushJumpHelper helper;
    private final PushData pushData;
    private final String url;
    private final Activity activity;

    public OpenUrlCallback(PushJumpHelper helper, PushData pushData, String url, Activity activity) {
        this.helper = helper;
        this.pushData = pushData;
        this.url = url;
        this.activity = activity;
    }

    public void onResult(boolean allowed) {
        if (allowed) {
            helper.openUrl(activity, pushData, url);
        } else {
            AppLog.warn("OpenUrlCallback", "host not allowed: " + url);
        }
    }
}
