/*
 * Drives WebviewActivity under Robolectric the way a loaded page would. page opens the screen with
 * a URL and title. invoke takes the Java object registered on the shadow WebView under JS_BRIDGE
 * and calls it with an app id, interface name and parameter. call then polls the last evaluated
 * JavaScript until an answer to the named callback appears. The backend is started once for the
 * class, and after each test the location properties and WebBridgeHelper's white list and app ids
 * are reset to null, so one test's values don't carry into the next.
 */
package huawei.w3.selsavan.itravel.business.common.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.VoiceBridgeTest;
import huawei.w3.selsavan.itravel.common.utils.LocationHelper;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import speechcloud.SpeechCloudStandIn;

/**
 * The web page screen as its page uses it: every bridge call goes through the server's white
 * list, and its answer comes back to the page's JS callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PROMOTION = "https://m.nwtravel.example/promo?from=banner";

    @BeforeClass
    public static void startBackend() throws IOException {
        // Tests never assume a fixed address: the privacy test compares the loaded URL against
        // BackendServer.get().url.
        BackendServer.start(0);
    }

    @After
    public void forget() {
        System.clearProperty("itravel.location");
        System.clearProperty("itravel.location.city");
        // WebBridgeHelper.instance is shared by every screen in the run, so both fields are nulled
        // here rather than left for the next test's bridge calls.
        WebBridgeHelper.instance.whiteList = null;
        WebBridgeHelper.instance.appIds = null;
    }

    /** The screen as WebviewActivity.start opens it. */
    private static Screen page(String url) {
        return Screen.start(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_URL, url).putExtra(WebviewActivity.EXTRA_TITLE, "差旅优惠"));
    }

    /** The page calls the bridge, and the app works a while. */
    private static void invoke(Screen screen, String appId, String name, String param) {
        // The cast gives the Java object the page reaches as its bridge; calling invoke on it
        // directly plays the page's side of the call.
        WebviewActivity activity = (WebviewActivity) screen.activity;
        ((WebviewActivity.Bridge) shadowOf(activity.webView).getJavascriptInterface(WebviewActivity.JS_BRIDGE))
                .invoke(appId, name, param);
        // Settling lets work the bridge posted run before the caller looks at clipboard, intents
        // or evaluated JS.
        Screen.settle();
    }

    /** The page calls the bridge; the JS it is answered with, once it calls the callback. */
    private static String call(Screen screen, String appId, String name, String param, String callback) {
        WebviewActivity activity = (WebviewActivity) screen.activity;
        // `js != before` at the check below compares references, not text. A fresh answer whose
        // text equals the previous one still counts as new, while the unchanged last value never
        // does.
        String before = shadowOf(activity.webView).getLastEvaluatedJavascript();
        invoke(screen, appId, name, param);
        // Up to 8 settle rounds are tried; if no matching answer appears, the error carries the
        // last evaluated JS so a wrong callback name shows up in the failure.
        for (int i = 0; i < 8; i++) {
            String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
            // The prefix check matches the whole leading expression: for "bridgeCopyCallback" it
            // accepts "javascript:bridgeCopyCallback('{...}')", and for the car test it matches
            // the guarded "if(window.getAppLatLngCallback) getAppLatLngCallback(" form.
            if (js != null && js != before && js.startsWith("javascript:" + callback + "(")) {
                return js;
            }
            Screen.settle();
        }
        throw new AssertionError("no " + callback + ", last JS: " + shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyInTheWebScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent runs the real first screen, so the privacy
        // link is followed as a user would reach it.
        Screen welcome = Screen.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        welcome.clickLink("《隐私政策》");
        Screen policy = welcome.next();
        assertTrue(policy.describe(), policy.activity instanceof WebviewActivity);
        String url = shadowOf(((WebviewActivity) policy.activity).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendServer.get().url) && url.endsWith("agreement?type=privacy&hideTitle=1"));
    }

    @Test
    public void theWhiteListAnswersAnAllowedInterfaceAndRefusesTheOthers() {
        Screen screen = page(PROMOTION);
        assertEquals(PROMOTION, shadowOf(((WebviewActivity) screen.activity).webView).getLastLoadedUrl());
        assertTrue(screen.texts().contains("差旅优惠"));
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // The allowed app id "promotion" gets its answer on the interface's own callback with code
        // "0", and the clipboard then holds the copied text.
        assertEquals("javascript:bridgeCopyCallback('{\"code\":\"0\"}')", call(screen, "promotion", "copyText", "HT2024", "bridgeCopyCallback"));
        assertEquals("HT2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A refused call is answered on bridgePermissionCallback instead, with code "-1" and the
        // refused interface name, whatever interface was asked for.
        String refused = call(screen, "car.heycars", "copyText", "CAR", "bridgePermissionCallback");
        assertTrue(refused, refused.contains("\"code\":\"-1\"") && refused.contains("\"interfaceName\":\"copyText\""));
        assertTrue(call(screen, "other.app", "getLocalCity", "", "bridgePermissionCallback").contains("getLocalCity"));
        // The clipboard still holds "HT2024", not "CAR", so the refused copyText did nothing.
        assertEquals("HT2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theTokenTheDeviceAndTheCityAnswerThePage() {
        RNTestHost.signIn("z00123456");
        System.setProperty("itravel.location", "22.5405,113.9346");
        System.setProperty("itravel.location.city", "深圳市");
        // Asks for a location once and settles before the page opens, so the city set in the
        // properties is available when getLocalCity is answered.
        LocationHelper.sharedInstance().getLocation(location -> { });
        Screen.settle();
        Screen screen = page(PROMOTION);

        String token = call(screen, "promotion", "getToken", "", "loginTokenCallback");
        // The access token is expected to start with the app id and the signed-in user's id,
        // "promotion.m1001.".
        assertTrue(token, token.contains("\"access_token\":\"promotion.m1001.") && token.contains("\"refresh_token\":"));
        String system = call(screen, "promotion", "getSystemInfo", "", "bridgeGetSystemInfo");
        // The deviceId pattern accepts exactly 36 characters of lowercase hex digits and hyphens.
        assertTrue(system, system.contains("\"appVersion\":\"7.6.5\"") && system.matches(".*\"deviceId\":\"[0-9a-f-]{36}\".*"));
        assertEquals("javascript:bridgeGetLocalCity('\"深圳市\"')", call(screen, "promotion", "getLocalCity", "", "bridgeGetLocalCity"));
    }

    @Test
    public void aPromotionJumpOpensItsModulePage() {
        Screen screen = page(PROMOTION);
        // A jumpNative with Type "5" starts TrainActivity on the "train" module's "List" route,
        // and the whole JSON reaches it as searchParams.
        invoke(screen, "promotion", "jumpNative", "{\"Type\":\"5\",\"From\":\"北京\",\"To\":\"上海\",\"FromDate\":\"20991010\"}");
        Intent train = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("train", train.getStringExtra("moduleName"));
        assertEquals("List", train.getStringExtra("initialRouteName"));
        assertTrue(train.getStringExtra("searchParams").contains("\"FromDate\":\"20991010\""));
    }

    @Test
    public void thePageHearsWhenTheTextItHadReadAloudHasEnded() {
        Screen screen = page(PROMOTION);
        assertEquals("javascript:bridgeSpeakCallback('{\"code\":\"0\"}')",
                call(screen, "promotion", "speak", "{\"content\":\"航班已登机\",\"speakerId\":\"0\"}", "bridgeSpeakCallback"));
    }

    @Test
    public void thePagesVoiceInputComesBackToItsJs() throws IOException, InterruptedException {
        SpeechCloudStandIn cloud = new SpeechCloudStandIn();
        cloud.start(0);
        // The speech server address is passed through a system property, so it is cleared in the
        // finally block along with the audio source, and the server is stopped, even when an
        // assertion fails.
        System.setProperty("itravel.speech.server", cloud.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceBridgeTest.speakIntoMicrophone();
        try {
            Screen screen = page(PROMOTION);
            // "3" is the index the page passes; the first RecordResult echoes it with code "0",
            // before recording stops.
            String partial = call(screen, "promotion", "startRecord", "3", "RecordResult");
            assertTrue(partial, partial.contains("\"index\":\"3\"") && partial.contains("\"code\":\"0\""));
            Screen.settle();
            invoke(screen, "promotion", "stopRecord", "");
            String last = "";
            // After stopRecord, up to 8 settle rounds wait for the closing RecordResult, which
            // carries code "1" and the recognised text for the same index.
            for (int i = 0; i < 8 && !last.contains("\"code\":\"1\""); i++) {
                Screen.settle();
                last = shadowOf(((WebviewActivity) screen.activity).webView).getLastEvaluatedJavascript();
            }
            assertTrue(last, last.startsWith("javascript:RecordResult('{\"index\":\"3\",")
                    && last.contains("0.96 s voiced audio at 0.00-1.10 s]") && last.endsWith("\"code\":\"1\"}')"));
        } finally {
            cloud.stop();
            System.clearProperty("itravel.speech.server");
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aHotelPromotionWithoutACheckOutDateOpensTheHotelHome() {
        Screen screen = page(PROMOTION);
        // Type "3" with a FromDate but no check-out date lands on the "hotel" module's "home"
        // route instead of a list.
        invoke(screen, "promotion", "jumpNative", "{\"Type\":\"3\",\"FromCode\":\"2\",\"FromDate\":\"20991010\"}");
        Intent hotel = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("hotel", hotel.getStringExtra("moduleName"));
        assertEquals("home", hotel.getStringExtra("initialRouteName"));
    }

    @Test
    public void aCarPageAndALaterOneGetTheDevicesLocationFeed() {
        System.setProperty("itravel.location", "22.5405,113.9346");
        Screen screen = page("https://m.heycars.example/order");
        String js = call(screen, "car.heycars", "startLocation", "", "if(window.getAppLatLngCallback) getAppLatLngCallback");
        assertTrue(js, js.contains("\"latitude\":22.5405"));
        // Stopping the feed before opening a second page checks that a later page can start the
        // location feed again.
        invoke(screen, "car.heycars", "stopLocation", "");

        Screen later = page("https://m.heycars.example/order");
        js = call(later, "car.heycars", "startLocation", "", "if(window.getAppLatLngCallback) getAppLatLngCallback");
        assertTrue(js, js.contains("\"latitude\":22.5405"));
        invoke(later, "car.heycars", "stopLocation", "");
    }
}
