/*
 * Opens the privacy policy or service agreement in WebviewActivity, using pages on the server's
 * base url; each open method only fixes the query type.
 */
package unnamed;

import android.app.Activity;

import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;

/**
 * Opens the privacy policy and the service agreement pages of the app's server.
 */
public class PolicyLinkOpener {
    private final Activity activity;
    private final int type;

    public PolicyLinkOpener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void openPrivacyPolicy() {
        // The path is appended to the base url as is, so the base url must end with a slash.
        open(ServerConfig.getBaseUrl() + "agreement?type=privacy&hideTitle=1");
    }

    public void openServiceAgreement() {
        open(ServerConfig.getBaseUrl() + "agreement?type=user_agreement&hideTitle=1");
    }

    private void open(String url) {
        // Passes an empty title string to WebviewActivity.start.
        WebviewActivity.start(activity, url, "");
    }
}
