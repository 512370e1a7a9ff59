package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import huawei.w3.selsavan.itravel.business.welcome.WelcomeDecorator;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

/**
 * The start's callback: an App Linking result puts the resolved link into the launch intent,
 * and proceed() goes on once the privacy gate is passed.
 */
public class WelcomeCallback implements WelcomeDecorator.PrivacyCallback, OnSuccessListener<ResolvedLinkData> {
    public final SafeIntent intent;

    public WelcomeCallback(SafeIntent intent) {
        this.intent = intent;
    }

    /**
     * An approval-detail link stores its jump with the link's parameters, a hotel-confirm link
     * with its order id, as the partner start does for its own links.
     */
    @Override
    public void onSuccess(ResolvedLinkData data) {
        if (data != null && data.getDeepLink() != null && intent != null) {
            Uri link = data.getDeepLink();
            intent.setData(link);
            Bundle jump = new Bundle();
            String action = null;
            if (WelcomeDecorator.instance.isApprovalDetail(intent)) {
                for (String name : link.getQueryParameterNames()) {
                    jump.putString(name, link.getQueryParameter(name));
                }
                action = "ACTION_JUMP_CNPC_TM";
            } else if (WelcomeDecorator.instance.isHotelLiveConfirm(intent) && link.getQueryParameter("orderID") != null) {
                jump.putString("orderId", link.getQueryParameter("orderID"));
                action = "ACTION_JUMP_CNPC_HC";
            }
            if (action != null) {
                jump.putString("packName", AppEnv.instance.context.getPackageName());
                StartDataManager.instance.putData(AppEnv.instance.context, action, jump);
            }
        }
    }

    /** Goes on after the privacy gate. */
    public void proceed() {
    }
}
