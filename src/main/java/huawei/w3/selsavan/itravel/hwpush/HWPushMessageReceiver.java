package huawei.w3.selsavan.itravel.hwpush;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.DeviceUtil;

/**
 * Receives push tokens from the HMS push service and passes them to the React Native side; data
 * messages go to HWPushMessageHandler.
 */
public class HWPushMessageReceiver extends HmsMessageService {
    public static final AtomicReference<String> serviceOpenId = new AtomicReference<>();

    /**
     * Emits only once the React Native bridge is initialised. Otherwise the token is dropped, not
     * queued. The "HWPushToken" event carries the device id, the token and serviceOpenId.
     */
    public static void emitPushToken(String token, String openId) {
        if (RNTools.inited()) {
            String deviceId = DeviceUtil.getDeviceId();
            WritableMap nativeMap = new WritableNativeMap();
            nativeMap.putString("deviceId", deviceId);
            nativeMap.putString("token", token);
            nativeMap.putString("serviceOpenId", openId);
            RNTools.emit("HWPushToken", nativeMap);
        }
    }

    @Override
    public final void onNewToken(String token, Bundle bundle) {
        // serviceOpenId may not be set yet, in which case null is sent as serviceOpenId.
        emitPushToken(token, serviceOpenId.get());
    }

    @Override
    public final void onNewToken(String token) {
        emitPushToken(token, serviceOpenId.get());
    }

    /**
     * A data message: its jump is kept in StartDataManager and opens as a tapped push's does,
     * through the app's start with the message as its extras.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : message.getDataOfMap().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        new HWPushMessageHandler().handleMessage(this, bundle);
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(start.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public final void onTokenError(Exception exc) {
        super.onTokenError(exc);
    }

    @Override
    public final void onTokenError(Exception exc, Bundle bundle) {
        super.onTokenError(exc, bundle);
    }
}
