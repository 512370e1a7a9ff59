/*
 * Shows a web page in a WebView and lets its scripts call native features through a JS bridge.
 * initViews creates the view and registers Bridge; initData, which uses that view, reads the URL,
 * host and title from the intent and loads the page. Each Bridge.invoke first passes
 * WebBridgeHelper.checkPermission, and allowed calls reach call(), which dispatches by interface
 * name to WebBridgeHelper, HeyCarsLocationCallback or VoiceManager. The page host is shared state:
 * the location calls key on it, and onDestroy stops location for it.
 */
package huawei.w3.selsavan.itravel.business.common.advertise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.train.manager.VoiceManager;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHolder;
import unnamed.BackHomeEvent;
import unnamed.EventBusHolder;
import unnamed.ResultDispatcher;
import unnamed.WebviewHolder;

/**
 * A web page in the app, with WebBridgeHelper as its JS bridge. The page calls
 * window.itravelBridge.invoke(appId, interfaceName, param); the server's white list says which
 * interfaces an app id may use, and each answer goes to the page's JS callback. The page can have
 * text read aloud and take voice input through VoiceManager.
 */
public class WebviewActivity extends BaseActivity implements ActivityHolder {
    public static final String EXTRA_URL = "EXTRA_BD_URL";
    public static final String EXTRA_TITLE = "EXTRA_BD_TITLE";
    public static final String HIDE_TITLE_BAR = "HIDE_TITLE_BAR";
    public static final String JS_BRIDGE = "itravelBridge";

    public WebView webView;
    public String url;
    public String host;

    /** Opens the page at the URL; the bundle's extras go along (title, HIDE_TITLE_BAR). */
    public static void launch(Activity activity, Bundle bundle, String url) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtras(bundle);
        // Put after putExtras, so this URL replaces any EXTRA_URL the bundle already holds.
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Sets only a title and never HIDE_TITLE_BAR, so the title bar shows.
     */
    public static void start(Activity activity, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        launch(activity, bundle, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selsavan_itravel_webview);
        VoiceManager.getInstance().initVoiceSpeak(this);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        // Parsed once from the URL and kept for the location calls; a missing URL gives a null
        // host, which those calls then receive.
        host = url == null ? null : Uri.parse(url).getHost();
        // The title is set only when the bar isn't hidden; a missing title shows as empty text.
        if (!getIntent().getBooleanExtra(HIDE_TITLE_BAR, false)) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            setTitle(title == null ? "" : title);
        }
        // Without a URL nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.webView);
        // The bridge can only be called once scripts run, so JavaScript is enabled before the
        // interface is added.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), JS_BRIDGE);
    }

    @Override
    public void initListeners() {
        // Paired with the unregister in onDestroy, so the back-home event reaches this page only
        // while it exists.
        EventBusHolder.getInstance().register(this);
    }

    /** Back goes back in the page's history first. */
    @Override
    public boolean canFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            // Returning false keeps the activity open after the page steps back.
            return false;
        }
        return true;
    }

    @Override
    public String getTrackPageName() {
        return "WebviewActivity";
    }

    /** The page voice input results go to; null once it is gone. */
    @Override
    public WebviewActivity getActivity() {
        return isDestroyed() ? null : this;
    }

    /** Calls the page's JS function with the result as JSON. */
    public void sendJsCallback(Map<String, String> result, String function) {
        WebBridgeHelper.instance.callJavascript(function, result, webView);
    }

    /** A promotion page's "back home" closes the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHome(BackHomeEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Event delivery and the page's location updates are stopped before the view is destroyed
        // and the activity is torn down.
        EventBusHolder.getInstance().unregister(this);
        HeyCarsLocationCallback.INSTANCE.stopMultiLocation(host);
        webView.destroy();
        super.onDestroy();
    }

    /** What the page calls; the white list answers on the main thread, where the call runs. */
    public class Bridge {
        @JavascriptInterface
        public void invoke(String appId, String interfaceName, String param) {
            // The answer arrives in the lambda; only an allowed call reaches call(), and a refused
            // one is reported to the page instead.
            WebBridgeHelper.instance.checkPermission(allowed -> {
                if (allowed) {
                    call(appId, interfaceName, param);
                } else {
                    // The refusal reaches the page as code "-1" with the refused interface name,
                    // so the page can tell which call was blocked.
                    Map<String, String> refusal = new HashMap<>();
                    refusal.put("code", "-1");
                    refusal.put("interfaceName", interfaceName);
                    sendJsCallback(refusal, "bridgePermissionCallback");
                }
            }, appId, interfaceName);
        }
    }

    private void call(String appId, String interfaceName, String param) {
        WebBridgeHelper helper = WebBridgeHelper.instance;
        // Names not listed fall to default and get no answer.
        switch (interfaceName) {
            case "getToken":
                helper.fetchTokenAsync(webView, appId);
                break;
            case "getLoginInfo":
                helper.sendLoginResponse(webView);
                break;
            case "getLocalCity":
                helper.sendLocalCity(webView);
                break;
            case "getSystemInfo":
                helper.sendDeviceInfo(this, webView);
                break;
            case "getDeviceId":
                helper.sendDeviceId(this, webView);
                break;
            case "getAppInfo":
                // The title bar height goes with the app info.
                helper.sendAppInfo(this, titleLayout.getHeight(), webView);
                break;
            case "share":
                // Shares with the page URL and the title now shown in the title bar.
                helper.shareContent(param, this, url, String.valueOf(titleText.getText()), getResources());
                break;
            case "jumpNative":
                helper.handleWebBean(param, url, this);
                break;
            case "copyText":
                helper.copyToClipboard(param, this);
                // Code "0" is sent straight after the copy call, with no result from it checked.
                Map<String, String> result = new HashMap<>();
                result.put("code", "0");
                sendJsCallback(result, "bridgeCopyCallback");
                break;
            case "openH5App":
                helper.openH5App(param, this);
                break;
            case "postNotification":
                helper.emitNotification(param);
                break;
            case "openWebPage":
                helper.openWebPage(param, this);
                break;
            case "startLocation":
                // Location starts only for hosts HeyCarsLocationCallback accepts; other hosts get
                // no answer. The view is held through a weak reference.
                if (HeyCarsLocationCallback.isHeyCarsLocation(host)) {
                    HeyCarsLocationCallback.INSTANCE.doLocation(new WeakReference<>(webView));
                }
                break;
            case "stopLocation":
                // Stopping keys on the same host as starting and onDestroy.
                HeyCarsLocationCallback.INSTANCE.stopMultiLocation(host);
                break;
            case "speak":
                // param is read as a JSON object whose "content" is the text to speak and whose
                // "speakerId" picks the voice.
                Map<String, String> speech = new Gson().fromJson(param, Map.class);
                VoiceManager.getInstance().speak(speech.get("content"), new WebviewHolder(this), speech.get("speakerId"));
                break;
            case "stop":
                VoiceManager.getInstance().stop();
                break;
            case "startRecord":
                // The record results are handed to a ResultDispatcher built with this activity and
                // the name "RecordResult".
                VoiceManager.getInstance().startRecord(param, this, new ResultDispatcher(this, "RecordResult"));
                break;
            case "stopRecord":
                VoiceManager.getInstance().stopRecord();
                break;
            default:
                break;
        }
    }
}
