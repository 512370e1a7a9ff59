package unnamed;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import huawei.w3.selsavan.itravel.business.welcome.WelcomeDecorator;

/**
 * The start's callback: an App Linking result puts the resolved link into the launch intent,
 * and proceed() goes on once the privacy gate is passed.
 */
public class WelcomeCallback implements WelcomeDecorator.PrivacyCallback, OnSuccessListener<ResolvedLinkData> {
    public final SafeIntent intent;

    public WelcomeCallback(SafeIntent intent) {
        this.intent = intent;
    }

    @Override
    public void onSuccess(ResolvedLinkData data) {
        if (data != null && data.getDeepLink() != null && intent != null) {
            intent.setData(data.getDeepLink());
        }
    }

    /** Goes on after the privacy gate. */
    public void proceed() {
    }
}
