package huawei.w3.selsavan.itravel.purebusi.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.welcome.BaseWelcomeActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.rn.RNService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start's version check against the server's newest version (data/app_version.json): an
 * older client gets the upgrade dialog, and upgrading installs the package the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start(0);
    }

    /** Welcome screens that earlier tests left open no longer hear the start's events. */
    @Before
    @SuppressWarnings("unchecked")
    public void forgetOpenScreens() throws ReflectiveOperationException {
        // EventBus keeps its subscribers in a private map, reached by reflection, so only
        // BaseWelcomeActivity instances can be unregistered.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregistering changes the map being iterated.
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof BaseWelcomeActivity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Lets the start's work come to rest; no upgrade dialog stays unanswered for later tests. */
    @After
    public void quiet() throws ReflectiveOperationException {
        // Settles up to 12 rounds and stops early once a round sends no new server request and
        // RNService is no longer working on files.
        for (int i = 0; i < 12; i++) {
            int requests = BackendServer.get().requests.size();
            Screen.settle();
            if (requests == BackendServer.get().requests.size() && !RNService.getInstance().isOperateFile()) {
                break;
            }
        }
        // UpgradeDecorator keeps this flag in a static field, which would carry over into the next
        // test unless set back to false here.
        Field noHandle = UpgradeDecorator.class.getDeclaredField("noHandle");
        noHandle.setAccessible(true);
        noHandle.set(null, false);
    }

    /** The app of this version, started from its launcher by a user who agreed and saw the guide. */
    private static Screen start(String version) {
        Context context = RuntimeEnvironment.getApplication();
        // Overwrites the version name that the package manager reports, and the version check
        // compares this value with the server's newest version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = version;
        MyApplication.instance.preferences.putString("PRIVACY_READ_STRUCT", "{}");
        MyApplication.instance.getSharedPreferences("guide_share", 0).edit().putString("selsavan_itravel_version_name", "9").apply();
        return Screen.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The app of this version once its upgrade dialog shows. */
    private static Screen offered(String version) {
        Screen screen = start(version);
        // The dialog may need several settles to appear. If it never does, the caller's assertions
        // fail instead of this loop.
        for (int i = 0; i < 10 && Screen.dialog() == null; i++) {
            Screen.settle();
        }
        return screen;
    }

    @Test
    public void anOlderVersionIsOfferedTheUpgradeWhichDownloadsAndInstalls() throws IOException {
        // 7.0.1 is older than the server's 7.6.5, so the optional dialog with a close button is
        // expected.
        Screen screen = offered("7.0.1");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList(
                "发现新版本", "版本：V7.6.5", "大小：52MB", "修复已知问题", "关闭", "立即升级")));
        // While the dialog is open, startup does not move on to another screen.
        assertNull(screen.next());

        screen.click("立即升级");
        Intent install = null;
        // The download runs in the background, so the test polls for the started intent, settling
        // between tries, up to 10 times.
        for (int i = 0; i < 10 && install == null; i++) {
            install = shadowOf(screen.activity).getNextStartedActivity();
            Screen.settle();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through the app's FileProvider. Its path /cache/itravel.apk
        // corresponds to itravel.apk in the external cache dir, whose bytes must equal the served
        // file.
        assertEquals("huawei.w3.selsavan.itravel.fileprovider", install.getData().getAuthority());
        assertEquals("/cache/itravel.apk", install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "files/itravel-7.6.5.apk").toPath()),
                Files.readAllBytes(new File(screen.activity.getExternalCacheDir(), "itravel.apk").toPath()));
    }

    @Test
    public void aForcedUpgradeCannotBeClosedAndHoldsTheStart() {
        // 6.9.0 is below the server's forced-upgrade line, so the dialog shows the must-upgrade
        // text and has no close button.
        Screen screen = offered("6.9.0");
        assertTrue(screen.texts().toString(), screen.texts().contains("此版本为必须升级的版本，升级后才能继续使用"));
        assertFalse(screen.texts().contains("关闭"));
        // Pressing back must not dismiss a forced dialog.
        Screen.dialog().onBackPressed();
        Screen.settle();
        assertNotNull(Screen.dialog());
        // Upgrading keeps the dialog up, and startup neither moves on nor finishes the activity.
        screen.click("立即升级");
        assertTrue(screen.texts().toString(), screen.texts().contains("立即升级"));
        assertNull(screen.next());
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void aVersionCheckTheServerFailsLetsTheStartGoOn() {
        // With the version name "7.x", the check fails, and startup must carry on past the welcome
        // screen without any dialog.
        Screen screen = start("7.x");
        // Waits up to 15 rounds for the screen that startup moves to.
        Screen next = screen.nextWithin(15);
        assertNotNull(next);
        assertFalse(next.describe(), next.activity instanceof BaseWelcomeActivity);
        assertNull(Screen.dialog());
    }
}
