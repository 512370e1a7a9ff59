package huawei.w3.selsavan.itravel.business.train.bridge;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends native events to React Native's DeviceEventEmitter.
 */
public class RNTools {

    /**
     * The running React context; set when React Native has created it, null before.
     */
    public static volatile ReactContext reactContext;

    public static boolean inited() {
        return reactContext != null;
    }

    /**
     * Dropped when React Native is not up yet, since no JS listener could receive it.
     */
    public static void emit(String eventName, Object data) {
        ReactContext context = reactContext;
        if (context == null) {
            return;
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (emitter != null) {
            emitter.emit(eventName, data);
        }
    }
}
