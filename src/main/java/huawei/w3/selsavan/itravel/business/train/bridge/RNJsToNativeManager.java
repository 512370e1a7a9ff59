package huawei.w3.selsavan.itravel.business.train.bridge;

import android.content.Intent;
import huawei.w3.selsavan.itravel.business.hotel.PanoramaActivity;
import com.selsavan.scfblibrary.SCFBFeedbacksActivity;
import com.selsavan.scfblibrary.SCFBSubmitActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.selsavan.hthotel.api.HTPayInfoRsp;
import com.selsavan.scbaseui.share.ShareUtils;

import huawei.w3.selsavan.itravel.SCPhinex;
import huawei.w3.selsavan.itravel.business.train.manager.AppOpenManager;
import huawei.w3.selsavan.itravel.business.train.manager.VoiceManager;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.common.utils.LocationHelper;
import huawei.w3.selsavan.itravel.lark.welink.Welink;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.component.map.screenlock.HWLiveWindow;
import huawei.w3.selsavan.itravel.wxapi.PayUtil;
import huawei.w3.selsavan.itravel.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.bridge.UiThreadUtil;
import com.selsavan.hthotel.api.iflight.interflightorderdetail.Attachment;
import huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean.AttachmentDS;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.manager.UploadManager;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.bean.loginformobile.LoginForMobileResponseBean;
import huawei.w3.selsavan.itravel.business.welcome.WelcomeDecorator;
import huawei.w3.selsavan.itravel.rn.StartDataManager;
import unnamed.AttachParams;
import unnamed.AttachResultListener;
import unnamed.NoticeLoader;
import unnamed.UploadDialogHandler;
import com.facebook.react.bridge.ReadableArray;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.NativeAdsListener;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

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
    /** The event that carries a WeChat payment's result {success}. */
    public static final String EVENT_WX_PAY = "WXPayResult";
    /** The event that carries an Alipay payment's result {resultStatus, result, memo, pi}. */
    public static final String EVENT_ALIPAY = "AlipayResult";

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

    /** Reads the text aloud; resolves {code: "0"} once it has been read, -1 when it cannot be. */
    @ReactMethod
    public void speak(String content, String speakerId, Promise promise) {
        VoiceManager.getInstance().speak(content, speakerId, promise);
    }

    /** Stops reading aloud. */
    @ReactMethod
    public void stop() {
        VoiceManager.getInstance().stop();
    }

    /** Voice input: the text comes as "RecordResult" events {index, result, code: "0" partial, "1" last, "2" error}. */
    @ReactMethod
    public void startRecord(String index) {
        VoiceManager.getInstance().startRecord(index, getCurrentActivity(), null);
    }

    @ReactMethod
    public void stopRecord() {
        VoiceManager.getInstance().stopRecord();
    }

    /** A hotel's panorama screen; the map holds the extras it reads (inner, outer, lat, lng, uid). */
    @ReactMethod
    public void openPanorama(ReadableMap extras) {
        Intent intent = new Intent(getCurrentActivity(), PanoramaActivity.class);
        for (Map.Entry<String, Object> entry : extras.toHashMap().entrySet()) {
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        getCurrentActivity().startActivity(intent);
    }

    /** The user's feedback list. */
    @ReactMethod
    public void openFeedbackList() {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), SCFBFeedbacksActivity.class));
    }

    /** A new feedback. */
    @ReactMethod
    public void submitFeedback() {
        SCFBSubmitActivity.startForSubject(getCurrentActivity(), null, 1000);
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

    /** WeChat pay of an order; payInfo is its payment information (HTPayInfoRsp as JSON). */
    @ReactMethod
    public void jumpWXPay(String payInfo, boolean payTrain) {
        PayUtil.jumpWXPay(getCurrentActivity(), new Gson().fromJson(payInfo, HTPayInfoRsp.class), ShareUtils.wxApi, payTrain);
    }

    /** UnionPay (ChinaPay) of an order. */
    @ReactMethod
    public void jumpUnionPay(String orderInfo) {
        PayUtil.jumpUnionPay(getCurrentActivity(), orderInfo);
    }

    /** Alipay of an order; its result comes as the event EVENT_ALIPAY. */
    @ReactMethod
    public void jumpAlipay(String orderInfo) {
        PayUtil.jumpAlipay(getCurrentActivity(), orderInfo);
    }

    /** Whether the last WeChat payment sent was a train ticket's. */
    @ReactMethod
    public void trainPay(Promise promise) {
        promise.resolve(PayUtil.trainPay());
    }

    /** W3 sign-in: callback gets {data: user name, cookie} or {error}. */
    @ReactMethod
    public void authW3(Callback callback) {
        SCPhinex.authW3(callback);
    }

    /** WeLink sign-in through the WeLink app; its reply comes as the event EVENT_WELINK. */
    @ReactMethod
    public void authWelink() {
        Welink.auth(getCurrentActivity());
    }

    /** Signs out of W3 and of the app: no session stays behind. */
    @ReactMethod
    public void logoutW3() {
        SCPhinex.logout();
        LoginLogic.getInstance().logout();
    }

    /**
     * The JS login module's sign-in: tokens {access_token, refresh_token, rmmToken}, the
     * parameters it signed in with and the login answer, both as JSON. A push the start parked
     * for want of a session is handled then.
     */
    @ReactMethod
    public void saveLoginInfo(ReadableMap tokens, String loginParam, String loginResp) {
        LoginLogic.getInstance().saveLogin(tokens.getString("access_token"), tokens.getString("refresh_token"),
                tokens.getString("rmmToken"), loginParam, new Gson().fromJson(loginResp, LoginForMobileResponseBean.class));
        Activity activity = getCurrentActivity();
        WelcomeDecorator launchController = WelcomeDecorator.instance;
        Intent parked = launchController.pendingIntent;
        if (parked != null) {
            launchController.pendingIntent = null;
            UiThreadUtil.runOnUiThread(() -> {
                launchController.handleHwPushData(activity, parked, false);
                StartDataManager.instance.open(activity);
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(WXPayEntryActivity.PayResultEvent event) {
        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", event.success);
        RNTools.emit(EVENT_WX_PAY, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(Map<String, String> result) {
        RNTools.emit(EVENT_ALIPAY, RNTools.convertMap(new HashMap<String, Object>(result)));
    }

    /**
     * The attachment dialog of an international flight order: dataSource {showWatch, attachTypes:
     * [{key, name, maxCount}]} and params {editable}, as JSON; resolves {data: "[{AttachmentType,
     * FileURL}, ...]"} when it closes.
     */
    @ReactMethod
    public void showUploadDialog(String dataSource, String params, Promise promise) {
        Activity activity = getCurrentActivity();
        getReactApplicationContext().addActivityEventListener(AttachResultListener.INSTANCE);
        UploadManager.getInstance().showUploadDialog(activity, new Gson().fromJson(dataSource, AttachmentDS.class),
                new Gson().fromJson(params, AttachParams.class), new Handler(Looper.getMainLooper()),
                new UploadDialogHandler(activity, promise));
    }

    /** Downloads an order's attachment {AttachmentName, AttachmentUrl} into the app's files. */
    @ReactMethod
    public void watchUploadFile(String attachment) {
        Activity activity = getCurrentActivity();
        UploadManager.getInstance().watchUploadFile(new Gson().fromJson(attachment, Attachment.class),
                activity instanceof TrainActivity ? (TrainActivity) activity : null);
    }

    /** The attachment dialog starts again with no pictures. */
    @ReactMethod
    public void resetUploadDialog() {
        UploadManager.getInstance().reset();
    }

    /** The kept announcement shows until it is closed once; the current one is fetched for next time. */
    @ReactMethod
    public void showNotice() {
        Activity activity = getCurrentActivity();
        UiThreadUtil.runOnUiThread(() -> LoginLogic.getInstance().showNotice(activity));
        NoticeLoader.load();
    }

    /** A JS page's analytics report {pageId, action, eventId, params, _actionType} as JSON. */
    @ReactMethod
    public void dispatchJsonEvent(String extInfo) {
        HAUtils.dispatchJsonEvent(extInfo, getCurrentActivity());
    }

    /**
     * Native ads of the JS's slots: each is kept for NativeAdView, and the promise resolves their
     * list (NativeAdView.CustomNativeAd items as JSON).
     */
    @ReactMethod
    public void loadNativeAds(ReadableArray slotIds, Promise promise) {
        NativeAdLoader loader = new NativeAdLoader(getReactApplicationContext(), slotIds.toArrayList().toArray(new String[0]));
        loader.setListener(new NativeAdsListener(promise));
        loader.loadAds(4, false);
    }
}
