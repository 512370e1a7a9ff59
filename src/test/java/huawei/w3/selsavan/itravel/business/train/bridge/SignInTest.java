/*
 * Signs in and out through the bridge as the JS does. W3 sign-in goes through authW3, where the
 * itravel.w3.account property decides between success and cancel. RNTestHost.signIn leaves its
 * session in YBHttpDispatcher's preferences, LoginLogic and SCFBModule, and logoutW3 clears them.
 * WeLink sign-in is checked by starting WLEntryActivity with the reply extras, and one-tap login
 * through RNQuickLoginManager. Each test starts from a reset React host with the "login" module
 * open. answer collects a callback's first argument, and lastEvent finds the latest device event
 * of a given name.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReadableMap;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JS signs in through the bridge: W3 through the Phoenix sign-in, WeLink through the WeLink
 * app's reply, and the operator's one-tap login; it hands its sign-in over and signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
        RNTestHost.prepareBundles();
        RNTestHost.open("login", "Login", null);
    }

    @After
    public void noAccount() {
        System.clearProperty("itravel.w3.account");
    }

    @Test
    public void w3SignInGivesTheUserAndCookieAndACancelItsMessage() {
        System.setProperty("itravel.w3.account", "z00123456");
        ReadableMap signedIn = answer(MODULE, "authW3");
        assertEquals("z00123456", signedIn.getString("data"));
        assertTrue(signedIn.getString("cookie"), signedIn.getString("cookie").contains("login_uid=z00123456;"));

        // Signing out and clearing the property makes the next authW3 end as a cancel.
        RNTestHost.call(MODULE, "logoutW3");
        System.clearProperty("itravel.w3.account");
        ReadableMap cancelled = answer(MODULE, "authW3");
        assertEquals("用户取消", cancelled.getString("error"));
        assertFalse(cancelled.hasKey("data"));
    }

    @Test
    public void theJsSignInIsKeptForTheAppAndSigningOutLeavesNoSession() {
        RNTestHost.signIn("z00123456");
        YBHttpDispatcher http = YBHttpDispatcher.INSTANCE;
        // The token starts with the user's id, "m1001.", the same id SCFBModule is given.
        assertTrue(http.getToken(), http.getToken().startsWith("m1001."));
        assertFalse(http.prefs.getString("RMM_TOKEN", "").isEmpty());
        assertTrue(http.prefs.getString("LAST_LOGIN_PARAM", ""), http.prefs.getString("LAST_LOGIN_PARAM", "").contains("\"userName\":\"z00123456\""));
        assertEquals("张伟", LoginLogic.getInstance().getLoginResponse().getUserName());
        assertEquals("m1001", SCFBModule.sharedModule().mUserId);

        // After signing out, the login response, the saved login parameters and the feedback
        // module's app id are all empty, and no session remains.
        RNTestHost.call(MODULE, "logoutW3");
        assertFalse(LoginLogic.getInstance().hasSession());
        assertEquals("", http.prefs.getString("LAST_LOGIN_PARAM", ""));
        assertEquals(null, LoginLogic.getInstance().getLoginResponse());
        assertEquals("", SCFBModule.sharedModule().mAppId);
    }

    @Test
    public void aWeLinkReplyReachesTheJs() {
        RNTestHost.call(MODULE, "authWelink");
        Intent request = shadowOf(RNTestHost.context().getCurrentActivity()).getNextStartedActivity();
        assertEquals("com.huawei.works", request.getComponent().getPackageName());
        // The request is an explicit intent to the package checked above, with command type 1 in
        // its extras.
        assertEquals(1, request.getIntExtra("_wlapi_command_type", 0));

        String app = MyApplication.instance.getPackageName();
        // The reply arrives by starting the app's own WLEntryActivity with the response extras; it
        // finishes at once and passes the values on as a WelinkNotify event.
        Screen entry = Screen.start(new Intent().setClassName(app, app + ".wlapi.WLEntryActivity")
                .putExtra("_wlapi_sendauth_resp_account", "zhangsan")
                .putExtra("_wlapi_sendauth_resp_cookie", "wl_session=s1")
                .putExtra("_wlapi_sendauth_resp_employeenumber", "00123456"));
        assertTrue(entry.activity.isFinishing());
        ReadableMap notify = lastEvent("WelinkNotify");
        assertEquals("zhangsan", notify.getString("data"));
        assertEquals("wl_session=s1", notify.getString("cookie"));
        assertEquals("00123456", notify.getString("employeeNumber"));
        assertEquals(null, notify.getString("error"));
    }

    @Test
    public void aWeLinkRefusalWithoutTextGetsTheDefaultMessage() {
        String app = MyApplication.instance.getPackageName();
        // An error code of -4 with no error text still gets an event, carrying the default
        // message.
        Screen.start(new Intent().setClassName(app, app + ".wlapi.WLEntryActivity")
                .putExtra("_wlapi_baseresp_errcode", -4));
        assertEquals("Welink授权失败", lastEvent("WelinkNotify").getString("error"));
    }

    @Test
    public void oneTapLoginWithoutAnOperatorNumberReportsTheFailure() {
        ReadableMap prefetch = answer("RNQuickLoginManager", "prefetchNumber");
        // Prefetching the number answers "200010", and the login that follows reports the same
        // code with a "desc" entry.
        assertEquals("200010", prefetch.getString("resultCode"));

        RNTestHost.call("RNQuickLoginManager", "login");
        RNTestHost.settle();
        ReadableMap login = lastEvent("quickLoginCallback");
        assertEquals("200010", login.getString("resultCode"));
        assertTrue(login.hasKey("desc"));
    }

    /** The map a JS callback gets from the method, once it answers. */
    private static ReadableMap answer(String module, String method) {
        List<Object> answers = new ArrayList<>();
        // Only the first argument of each callback is kept.
        RNTestHost.call(module, method, (Callback) args -> answers.add(args[0]));
        // Up to 10 settle rounds wait for the answer; if none comes, answers.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 10 && answers.isEmpty(); i++) {
            RNTestHost.settle();
        }
        return (ReadableMap) answers.get(0);
    }

    private static ReadableMap lastEvent(String name) {
        ReadableMap last = null;
        // Every emit call is scanned and later matches overwrite earlier ones, so the newest event
        // wins; a name never emitted gives null.
        for (JavaScriptModuleRegistry.Call call : RNTestHost.context().getCatalystInstance()
                .getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit")) {
            if (name.equals(call.args[0])) {
                last = (ReadableMap) call.args[1];
            }
        }
        return last;
    }
}
