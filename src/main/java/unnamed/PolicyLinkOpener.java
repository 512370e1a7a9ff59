package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
        open(ServerConfig.getBaseUrl() + "agreement?type=privacy&hideTitle=1");
    }

    public void openServiceAgreement() {
        open(ServerConfig.getBaseUrl() + "agreement?type=user_agreement&hideTitle=1");
    }

    private void open(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
