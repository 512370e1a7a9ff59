package huawei.w3.selsavan.itravel.business.train.bridge;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import huawei.w3.selsavan.itravel.business.train.manager.AppOpenManager;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.common.utils.LocationHelper;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.component.map.screenlock.HWLiveWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's native module for its JS pages ("RNJsToNativeManager"): each method hands the JS call
 * to the app helper that serves it. It also hands the WeLink sign-in result to the JS.
 */
public class RNJsToNativeManager extends ReactContextBaseJavaModule {
    /** The event that carries the WeLink sign-in result {error, data, cookie, employeeNumber}. */
    public static final String EVENT_WELINK = "WelinkNotify";

    public RNJsToNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNJsToNativeManager";
    }

    @Override
    public void initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void invalidate() {
        EventBus.getDefault().unregister(this);
    }

    /** The launch page's advert and default image: {data: {title, jumpUrl, imgFilePath, ...}}. */
    @ReactMethod
    public void rnLoadFile(Promise promise) {
        FileUtil.rnLoadFile(getCurrentActivity(), promise);
    }

    /** The location and its hotel city: {data: "{longitude, latitude, cityName, cityId, ...}"}. */
    @ReactMethod
    public void rnLocation(ReadableMap options, Promise promise) {
        LocationHelper.sharedInstance().rnLocation(options, promise, getCurrentActivity());
    }

    /** A request to the app's server with the app's common fields and headers; the answer goes to callback. */
    @ReactMethod
    public void requestFromRn(String url, String params, int method, int reqId, Callback callback, String header) {
        RNService.getInstance().requestFromRn(url, params, method, reqId, callback, header);
    }

    @ReactMethod
    public void cancelRequestFromRn(int reqId) {
        RNService.getInstance().cancelRequestFromRn(reqId);
    }

    /** The taxi order's live window: resolves "0" when shown, "-1" when it cannot be. */
    @ReactMethod
    public void createLiveWindow(ReadableMap card, Promise promise) {
        HWLiveWindow.INSTANCE.create(card, promise);
    }

    @ReactMethod
    public void cancelLiveWindow(ReadableMap card) {
        HWLiveWindow.INSTANCE.cancel(card);
    }

    /** Whether an installed app opens the URL. */
    @ReactMethod
    public void checkIntent(String url, Promise promise) {
        promise.resolve(AppOpenManager.getInstance().checkIntent(getCurrentActivity(), url));
    }

    /** Whether the package is installed. */
    @ReactMethod
    public void checkPackInfo(String packageName, Promise promise) {
        promise.resolve(AppOpenManager.getInstance().checkPackInfo(getCurrentActivity(), packageName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelinkNotify(WelinkNotify notify) {
        WritableMap map = new WritableNativeMap();
        map.putString("error", notify.error);
        map.putString("data", notify.data);
        map.putString("cookie", notify.cookie);
        map.putString("employeeNumber", notify.employeeNumber);
        RNTools.emit(EVENT_WELINK, map);
    }
}
