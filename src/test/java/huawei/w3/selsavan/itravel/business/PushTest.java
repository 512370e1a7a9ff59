/*
 * Drives the app's push entry points under Robolectric and checks which screens they ask for. Each
 * test builds a signed-in state with signedIn and starts the launch intent, or a push made from
 * it, through Screen.start. started then collects the intents the welcome screen asks for, and
 * find picks one out by class. events reads what was sent to the JS through RCTDeviceEventEmitter.
 * All tests share one BackendServer started before the class, and quiet runs after each test so
 * that the requests and bundle file work a start began have ended before the next test.
 */
package huawei.w3.selsavan.itravel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.common.advertise.AdvertiseHostManager;
import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.welcome.WelcomeActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.hwpush.HWPushMessageReceiver;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pushes as the SDKs deliver them: a tapped JPush notification, an HMS token, a push that opens a
 * web page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the system pick a free port, and this one server answers every test in the
        // class.
        BackendServer.start(0);
    }

    /** Lets the bundle check and file work a start began come to rest. */
    @After
    public void quiet() {
        // Settles at most 12 rounds and returns at the first round that logs no new backend
        // request while RNService reports no file work. For example, if the count is 3 before the
        // first settle and 5 after it, the second round sees 5 both before and after and returns.
        for (int i = 0; i < 12; i++) {
            int requests = BackendServer.get().requests.size();
            Screen.settle();
            if (requests == BackendServer.get().requests.size() && !RNService.getInstance().isOperateFile()) {
                return;
            }
        }
    }

    /** A signed-in user who agreed, has seen the guide and has the newest bundle. */
    private static void signedIn() throws IOException {
        // Writes the consent record, the guide's seen version, the sign-in and the bundle versions
        // straight into the app's stores, without going through any screen.
        LoginLogic.getInstance().savePrivacyRecord(null);
        MyApplication.instance.getSharedPreferences("guide_share", 0).edit().putString("selsavan_itravel_version_name", "9").apply();
        RNTestHost.signIn("z00123456");
        // The patch version, base version and pack time go in one edit and are applied together,
        // so the bundle check never reads only part of the set.
        MyApplication.instance.getSharedPreferences("ht_rn_config", 0).edit().putString("patch_version", "7.6.7")
                .putString("base_version", "7.6.6").putString("base_version_pack_time", "99999999999999").apply();
        // Creates the folders first, then writes the common module file at the path RNService
        // gives for it, so the file exists where RNService looks.
        File common = new File(RNService.getInstance().modulePath("common"));
        common.getParentFile().mkdirs();
        Files.write(common.toPath(), "var common = {};".getBytes());
    }

    /**
     * Every call asks the package manager again, so extras added to one returned intent do not
     * show up on the next.
     */
    private static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The intents a start asks for until the welcome screen is gone (the screens stay unstarted). */
    private static List<Intent> started(Screen welcome) {
        List<Intent> intents = new ArrayList<>();
        // Gives the welcome screen up to 12 settles to finish. If it never finishes, the intents
        // it queued are still read below.
        for (int i = 0; i < 12 && !welcome.activity.isFinishing(); i++) {
            Screen.settle();
        }
        // Drains the shadow's queue of started activities in order, so the list ends with the last
        // screen asked for.
        for (Intent next = shadowOf(welcome.activity).getNextStartedActivity(); next != null;
                next = shadowOf(welcome.activity).getNextStartedActivity()) {
            intents.add(next);
        }
        return intents;
    }

    /**
     * Returns the first intent whose explicit component has that class name, or null. An intent
     * that has only an action or data never matches.
     */
    private static Intent find(List<Intent> intents, String className) {
        for (Intent intent : intents) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aTappedJPushNewsNotificationOpensTheAppOnTheJsPageItsExtrasName() throws IOException {
        signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // Delivers a tapped notification as the JPush SDK does: the receive-message action
        // addressed to this package by package and category, the opened-notification event, and
        // the JSON extras.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_EVENT, JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"eventtype\":\"0-00\",\"moduleName\":\"hotel\",\"initialRouteName\":\"home\"}"));
        Screen.settle();
        // The receiver starts an activity on the application context, so the intent is read from
        // the application's shadow and not from an activity's.
        Intent scheme = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("openitravel://itravel.example", scheme.getDataString());
        // Resolving the link's intent through the manifest shows that it is routed to the welcome
        // screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(scheme, 0);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);

        Intent page = null;
        // The intent is made explicit with the resolved class, as the system would do. The loop
        // keeps the last started intent whose moduleName is not login.
        for (Intent started : started(Screen.start(scheme.setClassName(app, target.activityInfo.name)))) {
            page = "login".equals(started.getStringExtra("moduleName")) ? page : started;
        }
        assertEquals("hotel", page.getStringExtra("moduleName"));
        assertEquals("home", page.getStringExtra("initialRouteName"));
    }

    @Test
    public void aPushOpensItsWebPageOnlyWhenItsHostIsAllowed() throws IOException {
        signedIn();
        // One plain start runs first, so each push below reaches an app that has already started
        // once.
        started(Screen.start(launchIntent()));

        Intent allowed = launchIntent().putExtra("eventtype", "3-02").putExtra("title", "春季差旅")
                .putExtra("openurl", "https://m.nwtravel.example/spring?from=push");
        // With eventtype 3-02, the push's title and openurl become the web screen's title and URL,
        // because this URL's host is allowed.
        Intent web = find(started(Screen.start(allowed)), WebviewActivity.class.getName());
        assertEquals("https://m.nwtravel.example/spring?from=push", web.getStringExtra(WebviewActivity.EXTRA_URL));
        assertEquals("春季差旅", web.getStringExtra(WebviewActivity.EXTRA_TITLE));

        Intent other = launchIntent().putExtra("eventtype", "3-02").putExtra("title", "中奖")
                .putExtra("openurl", "https://win.example.net/prize");
        // A URL whose host is not allowed leads to no web screen at all.
        assertNull(find(started(Screen.start(other)), WebviewActivity.class.getName()));
    }

    @Test
    public void aPushThatReopensTheWelcomeScreenOpensItsOwnWebPage() throws IOException {
        signedIn();
        started(Screen.start(launchIntent()));
        // The welcome screen is set up with the plain launch and then receives the push through
        // newIntent, as a screen that is already running would. Screen wraps this existing
        // activity instead of starting a new one.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launchIntent()).setup();
        welcome.newIntent(launchIntent().putExtra("eventtype", "3-02").putExtra("title", "春季差旅")
                .putExtra("openurl", "https://m.nwtravel.example/spring?from=push"));
        Intent web = find(started(new Screen(welcome.get())), WebviewActivity.class.getName());
        assertEquals("https://m.nwtravel.example/spring?from=push", web.getStringExtra(WebviewActivity.EXTRA_URL));
    }

    @Test
    public void aHostListThatFailedToLoadIsAskedForAgainByTheNextPush() throws IOException {
        signedIn();
        started(Screen.start(launchIntent()));
        // Dropping the loaded host list leaves the manager with no list, as if its fetch had
        // failed.
        AdvertiseHostManager.instance.hostList = null;
        Intent push = launchIntent().putExtra("eventtype", "3-02").putExtra("title", "春季差旅")
                .putExtra("openurl", "https://m.nwtravel.example/spring?from=push");
        String server = YBHttpDispatcher.INSTANCE.baseUrl;
        YBHttpDispatcher.INSTANCE.setBaseUrl("http://127.0.0.1:9/");
        try {
            // A copy is started so that the same push can be sent again below.
            assertNull(find(started(Screen.start(new Intent(push))), WebviewActivity.class.getName()));
        } finally {
            // The base URL is restored in finally, so a failed assert does not leave later tests
            // pointing at port 9.
            YBHttpDispatcher.INSTANCE.setBaseUrl(server);
        }
        // With the server back, the same push asks for the host list again and now opens the page.
        assertNotNull(find(started(Screen.start(push)), WebviewActivity.class.getName()));
    }

    /** The events the JS was sent under a name, newest last. */
    private static List<Object> events(String name) {
        List<Object> found = new ArrayList<>();
        // Each recorded emit call has the event name in args[0] and its payload in args[1], kept
        // in call order.
        for (JavaScriptModuleRegistry.Call call : RNTestHost.context().getCatalystInstance().getJSModuleRegistry()
                .getCalls("RCTDeviceEventEmitter", "emit")) {
            if (name.equals(call.args[0])) {
                found.add(call.args[1]);
            }
        }
        return found;
    }

    @Test
    public void aServerMessagePushSwitchesTheJsToTheBusinessAccount() throws IOException {
        signedIn();
        // The start carries eventtype 0-01 with business set to 1. The last switchBusiness event
        // sent to the JS must be true.
        started(Screen.start(launchIntent().putExtra("eventtype", "0-01").putExtra("business", "1")));
        // One more settle lets the event posted after the start reach the registry.
        Screen.settle();
        List<Object> switches = events("switchBusiness");
        assertEquals(true, switches.get(switches.size() - 1));
    }

    @Test
    public void theHmsTokenAndARenewedOneReachTheJs() {
        // This test skips signedIn: it resets RNTestHost, prepares the bundles and opens the login
        // module's Login component directly.
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        RNTestHost.open("login", "Login", null);
        // The first token reaches the JS asynchronously, so the test settles up to 10 times until
        // an HWPushToken event appears.
        for (int i = 0; i < 10 && events("HWPushToken").isEmpty(); i++) {
            Screen.settle();
        }
        assertFalse(events("HWPushToken").isEmpty());

        // Starts the HMS receiver service with a messaging intent of type new_token, as the HMS
        // SDK delivers a renewed token. startCommand runs it at once, so the event is read right
        // away without settling.
        Robolectric.buildService(HWPushMessageReceiver.class, new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .putExtra(HmsMessageService.EXTRA_MESSAGE_TYPE, "new_token")
                .putExtra(HmsMessageService.EXTRA_TOKEN, "hms-token-2")).create().startCommand(0, 1);
        List<Object> tokens = events("HWPushToken");
        // The newest HWPushToken event carries the renewed token and a non-empty device id.
        ReadableMap renewed = (ReadableMap) tokens.get(tokens.size() - 1);
        assertEquals("hms-token-2", renewed.getString("token"));
        assertTrue(renewed.getString("deviceId").length() > 0);
    }

    @Test
    public void anHmsDataMessageWhileTheAppRunsOpensTheStartWhoseJsPageTakesTheHotelOrder() throws IOException {
        signedIn();
        started(Screen.start(launchIntent()));
        // A data message arriving while the app runs makes the receiver start an activity on the
        // application context. That intent is then started in turn.
        Robolectric.buildService(HWPushMessageReceiver.class, new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .putExtra(HmsMessageService.EXTRA_MESSAGE_TYPE, "received_message")
                .putExtra(RemoteMessage.EXTRA_DATA, "{\"eventtype\":\"1-02\",\"orderid\":\"H100\"}")).create().startCommand(0, 1);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The hotel order reaches TrainActivity under the login module, with the order id in the
        // startData bundle.
        Intent page = find(started(Screen.start(start)), TrainActivity.class.getName());
        assertEquals("login", page.getStringExtra("moduleName"));
        assertEquals("HOTEL_ORDER_INFO", page.getStringExtra("startAction"));
        assertEquals("H100", page.getBundleExtra("startData").getString("HOTEL_EXTRA_ID"));
    }
}
