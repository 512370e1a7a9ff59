/*
 * Starts the login screen against the backend and follows which screen comes next. The
 * itravel.w3.account property decides how a W3 sign-in ends: when it is set, sign-in succeeds as
 * that account; when it is absent, the screen shows the cancel message. The property is cleared
 * after each test. The last test starts from the launch intent with a stored version name and
 * waits through the login screen until the JS login module opens.
 */
package huawei.w3.selsavan.itravel.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @After
    public void noAccount() {
        System.clearProperty("itravel.w3.account");
    }

    @Test
    public void aW3SignInHandsTheUserAndCookieToTheJsLoginModule() {
        System.setProperty("itravel.w3.account", "z00123456");
        Screen screen = Screen.start(new Intent(MyApplication.instance, LoginActivity.class)).click("W3 账号登录");
        // nextWithin(5) gives the sign-in up to 5 rounds to start the next screen, since the
        // cookie comes back from the backend.
        Screen next = screen.nextWithin(5);
        assertTrue(next.activity instanceof TrainActivity);
        Intent intent = next.activity.getIntent();
        assertEquals("login", intent.getStringExtra("moduleName"));
        assertEquals("z00123456", intent.getStringExtra("userName"));
        assertTrue(intent.getStringExtra("cookie"), intent.getStringExtra("cookie").contains("login_uid=z00123456;"));
        // The login screen finishes itself once it hands over, so going back does not return to
        // it.
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aCancelledW3SignInStaysWithTheCancelMessage() {
        Screen screen = Screen.start(new Intent(MyApplication.instance, LoginActivity.class)).click("W3 账号登录");
        assertTrue(screen.texts().toString(), screen.texts().contains("用户取消"));
        // A cancelled sign-in starts no other screen.
        assertTrue(screen.next() == null);
    }

    @Test
    public void aStartThatUpdatesTheBundleWaitsHereThenOpensTheJsLoginModuleOnTheNewBundle() {
        LoginLogic.getInstance().savePrivacyRecord(null);
        // A stored version name of "9" under guide_share, together with the privacy record saved
        // with null, makes the launch go through the login screen instead of straight on.
        MyApplication.instance.getSharedPreferences("guide_share", 0).edit().putString("selsavan_itravel_version_name", "9").apply();
        Context context = RuntimeEnvironment.getApplication();
        // Each hop is given up to 15 rounds, since the start waits for the bundle work before
        // moving on.
        Screen login = Screen.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).nextWithin(15);
        assertTrue(login.describe(), login.activity instanceof LoginActivity);
        Screen next = login.nextWithin(15);
        assertTrue(login.describe(), next != null && next.activity instanceof TrainActivity);
        assertEquals("login", next.activity.getIntent().getStringExtra("moduleName"));
        // baseVersion("") reports the bundle version in use after the start, "7.6.6".
        assertEquals("7.6.6", RNService.getInstance().baseVersion(""));
    }
}
