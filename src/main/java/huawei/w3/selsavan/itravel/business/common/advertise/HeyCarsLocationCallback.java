/*
 * Forwards continuous location updates from the shared LocationManager into a WebView page as
 * calls to its getAppLatLngCallback function. doLocation stores a weak reference to the latest
 * WebView and registers one lazily built observer. Each update becomes a map of longitude,
 * latitude and bearing, or an error map, and is passed to callbackJS, which posts the call onto
 * the UI thread. stopMultiLocation unregisters that observer, but only for domains containing the
 * marker substring. There is only one enum constant, so every caller shares the observer and the
 * WebView reference.
 */
package huawei.w3.selsavan.itravel.business.common.advertise;

import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;

import huawei.w3.selsavan.itravel.common.location.LocationManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import unnamed.EvaluateRunnable;
import unnamed.FileJsonUtil;
import unnamed.JsResultCallback;
import unnamed.ThemeUtil;

public enum HeyCarsLocationCallback {
    INSTANCE;
    /**
     * 定位监听者
     */
    private LocationManager.LocationObserver mLocationObserver;

    /**
     * 最近一次发起定位的webView
     */
    private WeakReference<WebView> mWebViewReference;

    private static final String LOCATION_RESULT_YUEXING = "getAppLatLngCallback";

    /**
     * Builds a javascript: URL that calls evaluateJs with params serialized by Gson inside single
     * quotes. The window check means nothing runs when the page defines no getAppLatLngCallback.
     */
    public static void evaluateCallback(String evaluateJs, Object params, WeakReference reference) {
        String url = String.format(Locale.getDefault(), "javascript:if(window.getAppLatLngCallback) %s('%s')", evaluateJs, new Gson().toJson(params));
        ((WebView) reference.get()).evaluateJavascript(url, new JsResultCallback(0));
    }

    /**
     * 重置、清空主题
     *
     * @param unused js执行结果，未使用
     */
    public static void resetLocation(String unused) {
        // Ignores its argument; the only effect is ThemeUtil.reset().
        ThemeUtil.reset();
    }

    /**
     * 返回至js
     *
     * @param webViewReference 外部嵌入webView
     * @param fun              回调的三方h5的js-func
     * @param arg              对象，回调的参数
     */
    private void callbackJS(WeakReference<WebView> webViewReference, String fun, Object arg) {
        // The weak reference lets the WebView be garbage-collected. Once it has been, the result
        // is dropped instead of posted.
        if (webViewReference == null || webViewReference.get() == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new EvaluateRunnable(2, fun, arg, webViewReference));
    }

    /**
     * 判断是否是Heycars定位
     * 特征字符定位 "heycars"
     */
    public static boolean isHeyCarsLocation(String domain) {
        // A case-sensitive substring test: null and empty give false, and any domain containing
        // the marker gives true.
        return !TextUtils.isEmpty(domain) && domain.contains("heycars");
    }

    /**
     * 开启持续定位
     */
    public void doLocation(WeakReference<WebView> webViewReference) {
        mWebViewReference = webViewReference;
        // 需要发起定位
        if (mLocationObserver == null) {
            // The observer is created only once. It sends results to the WebView of the latest
            // call, so a later page gets them too.
            mLocationObserver = locationInfo -> {
                if (locationInfo == null) {
                    return;
                }
                // 定位成功
                if (TextUtils.isEmpty(locationInfo.error)) {
                    // These keys become the JSON fields of the single argument passed to the page
                    // function.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("longitude", locationInfo.longitude);
                    data.put("latitude", locationInfo.latitude);
                    data.put("bearing", locationInfo.bearing);
                    callbackJS(mWebViewReference, LOCATION_RESULT_YUEXING, data);
                } else {
                    // 定位失败-定位返回已有的错误码1
                    callbackJS(mWebViewReference, LOCATION_RESULT_YUEXING, FileJsonUtil.createMap("error", "1"));
                }
            };
        }
        LocationManager.getInstance().addObserver(mLocationObserver);
    }

    /**
     * 关闭持续定位
     */
    public void stopMultiLocation(String domain) {
        if (isHeyCarsLocation(domain)) {
            // Removes the one shared observer, which stops updates for every WebView. The field
            // stays set, so a later doLocation re-adds the same instance.
            LocationManager.getInstance().removeObserver(mLocationObserver);
        }
    }
}
