/*
 * Calls RNJsToNativeManager methods as the JS pages do and checks that each call reaches its
 * helper and answers. Before each test the React host is reset, location values are set as system
 * properties, bundles are prepared and the "login" module opened. Answers arrive through
 * RNTestHost.JsPromise for promise methods or through a Callback that collects its arguments.
 * Covered here are location, screens opened from JS, requests sent and cancelled, the launch info,
 * installed-package checks, the live window notification and the WeLink event.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;

import backend.BackendServer;

import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.selsavan.scnetwork.HttpManager;

import huawei.w3.selsavan.itravel.rn.RNTestHost;
import huawei.w3.selsavan.itravel.rn.component.map.screenlock.HWLiveWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

/**
 * The JS calls RNJsToNativeManager as the pages do; each call reaches its helper and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RNJsToNativeManagerTest {
    private static final String MODULE = "RNJsToNativeManager";

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    @Before
    public void open() {
        RNTestHost.reset();
        // The device location and city come from these properties; only itravel.location is
        // cleared after each test.
        System.setProperty("itravel.location", "22.5405,113.9346");
        System.setProperty("itravel.location.cityCode", "340");
        System.setProperty("itravel.location.city", "深圳市");
        System.setProperty("itravel.location.describe", "在腾讯大厦附近");
        RNTestHost.prepareBundles();
        RNTestHost.open("login", "Login", null);
    }

    @After
    public void forgetLocation() {
        System.clearProperty("itravel.location");
    }

    @Test
    public void locationAnswersWithTheHotelCity() {
        RNTestHost.JsPromise promise = new RNTestHost.JsPromise();
        Map<String, Object> options = new HashMap<>();
        options.put("authAlert", false);
        RNTestHost.call(MODULE, "rnLocation", options, promise.resolve, promise.reject);
        // The promise resolves with a map whose "data" is a JSON string, so the checks are text
        // searches.
        String data = ((ReadableMap) promise.await().resolved.get(0)).getString("data");
        // The answer is not copied from the properties: the property city "深圳市" comes back as
        // cityName "深圳", and cityCode "340" as "30".
        assertTrue(data, data.contains("\"cityName\":\"深圳\"") && data.contains("\"cityCode\":\"30\""));
        assertTrue(data, data.contains("\"latitude\":\"22.5405\"") && data.contains("\"cityId\":\"156440300\""));
    }

    @Test
    public void theJsOpensThePanoramaAndFeedbackScreens() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("outer", "09002200121902131104346875D");
        RNTestHost.call(MODULE, "openPanorama", extras);
        android.app.Activity page = RNTestHost.context().getCurrentActivity();
        // Started activities are read from the current activity in the order they were started, so
        // the panorama intent is taken before the feedback one.
        android.content.Intent panorama = shadowOf(page).getNextStartedActivity();
        assertEquals(huawei.w3.selsavan.itravel.business.hotel.PanoramaActivity.class.getName(), panorama.getComponent().getClassName());
        assertEquals("09002200121902131104346875D", panorama.getStringExtra("outer"));
        RNTestHost.call(MODULE, "openFeedbackList");
        assertEquals(com.selsavan.scfblibrary.SCFBFeedbacksActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestCancelledWhileItWaitsIsNeverSent() {
        List<Object> answers = new ArrayList<>();
        // The queue's worker is busy (held here) while the JS sends and cancels.
        synchronized (HttpManager.instance.taskQueue) {
            RNTestHost.call(MODULE, "requestFromRn", "mobile-bff/service/app/hosts", "{}", 2, 8,
                    (com.facebook.react.bridge.Callback) args -> answers.add(args[0]), null);
            // The cancel uses the same request id, 8, as the send. Because the queue's monitor is
            // still held, the cancel happens before the worker can take the request.
            RNTestHost.call(MODULE, "cancelRequestFromRn", 8);
        }
        // Once the monitor is released and the host settles, the callback must never have run.
        RNTestHost.settle();
        assertTrue(String.valueOf(answers), answers.isEmpty());
    }

    @Test
    public void launchInfoAndServerAnswers() {
        RNTestHost.JsPromise launch = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "rnLoadFile", launch.resolve, launch.reject);
        ReadableMap data = ((ReadableMap) launch.await().resolved.get(0)).getMap("data");
        assertTrue(data.getString("defaultLaunchPath").endsWith("drawable/icon_qidong"));

        List<Object> answers = new ArrayList<>();
        RNTestHost.call(MODULE, "requestFromRn", "mobile-bff/service/app/hosts", "{}", 2, 7,
                (com.facebook.react.bridge.Callback) args -> answers.add(args[0]), null);
        // The request goes to the backend, so up to 60 settle rounds wait for the callback;
        // request id 7 keeps it apart from the cancelled id 8 used elsewhere.
        for (int i = 0; i < 60 && answers.isEmpty(); i++) {
            RNTestHost.settle();
        }
        assertTrue(String.valueOf(answers), String.valueOf(answers).contains("\"hostList\":[\"nwtravel.example\""));

        RNTestHost.JsPromise installed = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "checkPackInfo", RuntimeEnvironment.getApplication().getPackageName(),
                installed.resolve, installed.reject);
        // resolved is read without await, so checkPackInfo must have settled the promise by the
        // time call returns; the app's own package counts as installed.
        assertEquals(true, installed.resolved.get(0));
    }

    @Test
    public void liveWindowNeedsTheSavedPushTokenOnHuaweiAndCancelTakesItDown() {
        ShadowBuild.setBrand("HUAWEI");
        Map<String, Object> card = new HashMap<>();
        card.put("activityId", "3");
        card.put("orderId", "C100");
        card.put("departAddr", "腾讯大厦");
        huawei.w3.selsavan.itravel.Screen.settle();
        // Clearing the saved token first makes the first createLiveWindow answer "-1".
        HWLiveWindow.INSTANCE.saveToken(null);
        RNTestHost.JsPromise before = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "createLiveWindow", card, before.resolve, before.reject);
        assertEquals("-1", before.resolved.get(0));

        WritableNativeMap token = new WritableNativeMap();
        token.putString("token", "push-token-1");
        // Emitting the push token event is what lets the second call succeed with "0".
        RNTools.emit(RNTools.EVENT_PUSH_TOKEN, token);
        RNTestHost.JsPromise after = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "createLiveWindow", card, after.resolve, after.reject);
        assertEquals("0", after.resolved.get(0));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 3, the card's activityId, and the departAddr value
        // is its live content text.
        assertEquals("腾讯大厦", shadowOf(manager).getNotification(3).extras
                .getBundle("notification.live.feature").getString("notification.live.feature.contentText"));
        RNTestHost.call(MODULE, "cancelLiveWindow", card);
        assertNull(shadowOf(manager).getNotification(3));
    }

    @Test
    public void welinkResultGoesToTheJs() {
        // The fourth constructor value, "00123456", is expected as employeeNumber in the event the
        // JS receives.
        EventBus.getDefault().post(new WelinkNotify(null, "zhangsan", "c=1", "00123456"));
        RNTestHost.settle();
        List<JavaScriptModuleRegistry.Call> calls = RNTestHost.context().getCatalystInstance()
                .getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit");
        // Only the last emit is checked, since earlier ones come from opening the page.
        JavaScriptModuleRegistry.Call last = calls.get(calls.size() - 1);
        assertEquals("WelinkNotify", last.args[0]);
        assertEquals("00123456", ((ReadableMap) last.args[1]).getString("employeeNumber"));
    }
}
