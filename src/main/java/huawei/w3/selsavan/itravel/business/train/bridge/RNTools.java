package huawei.w3.selsavan.itravel.business.train.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import com.selsavan.hthotel.api.iflight.IFlightAttachment;

import huawei.w3.selsavan.itravel.rn.component.map.screenlock.HWLiveWindow;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sends native events to React Native's DeviceEventEmitter.
 */
public class RNTools {
    /** The event that hands the JS the device's push token. */
    public static final String EVENT_PUSH_TOKEN = "HWPushToken";

    /**
     * The running React context; set when React Native has created it, null before.
     */
    public static volatile ReactContext reactContext;

    public static boolean inited() {
        return reactContext != null;
    }

    /**
     * Dropped when React Native is not up yet, since no JS listener could receive it. The push
     * token the app hands the JS is also kept for the live window's notifications.
     */
    public static void emit(String eventName, Object data) {
        if (EVENT_PUSH_TOKEN.equals(eventName) && data instanceof ReadableMap
                && ((ReadableMap) data).hasKey("token")) {
            HWLiveWindow.INSTANCE.saveToken(((ReadableMap) data).getString("token"));
        }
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

    /** A Java map (e.g. parsed JSON) as a map for the JS; nested maps and lists go along. */
    public static WritableMap convertMap(Map<String, Object> map) {
        return Arguments.makeNativeMap(map);
    }

    /** What the attachment dialog tells its page. */
    public interface UploadDialogCallback {
        void onUploadClick(ArrayList<IFlightAttachment> attachments);

        void onShowLoading();

        void onHideLoading();

        void onWatchClick();
    }
}
