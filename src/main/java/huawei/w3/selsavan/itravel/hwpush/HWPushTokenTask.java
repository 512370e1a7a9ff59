package huawei.w3.selsavan.itravel.hwpush;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import infra.common.util.ConfigUtils;

import unnamed.Logger;

/**
 * Asks HMS Push for the app's token (off the main thread: the SDK blocks). A token given at once
 * goes to the JS with the device's ODID; otherwise the SDK hands it to HWPushMessageReceiver
 * later.
 */
public class HWPushTokenTask implements Runnable {
    private final Context context;

    public HWPushTokenTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // The manifest's meta-data reads "appid=<id>", as HMS Core reads it.
        String appId = ConfigUtils.getConfigValue(context, "com.huawei.hms.client.appid", "").replace("appid=", "");
        try {
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            if (!TextUtils.isEmpty(token)) {
                new ODIDHelper(token).postToken(context);
            }
        } catch (ApiException e) {
            Logger.warn("HWPushTokenTask", "getToken failed: " + e.getStatusCode());
        }
    }
}
