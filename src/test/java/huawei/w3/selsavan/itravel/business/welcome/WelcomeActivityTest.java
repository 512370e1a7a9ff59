/*
 * Starts the app from its launcher intent, or with push, link or partner extras, and follows the
 * activities each start opens, against the local backend. agreedAndGuided and bundleUpToDate write
 * the preferences and files that let a start get past the privacy dialog, the guide and the bundle
 * check, so the routing tests reach the JS pages. Those tests then read the extras each page was
 * opened with. After each test, quiet waits until backend requests stop and RNService has no file
 * work, so work from one start does not spill into the next test.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import backend.BackendServer;

import com.google.gson.Gson;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.login.LoginActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvert;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.component.map.screenlock.HWLiveWindow;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the backend take any free port; it is started once for the class.
        BackendServer.start(0);
    }

    /** Lets the bundle check, downloads and file work a start began come to rest. */
    @After
    public void quiet() {
        // Up to 12 rounds; returns after the first settle that made no new backend request while
        // RNService reports no file work.
        for (int i = 0; i < 12; i++) {
            int requests = BackendServer.get().requests.size();
            Screen.settle();
            if (requests == BackendServer.get().requests.size() && !RNService.getInstance().isOperateFile()) {
                return;
            }
        }
    }

    private static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent a launcher tap would send.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the app from its launcher and follows the screens it opens. */
    private static Screen launch(Intent intent) {
        return follow(Screen.start(intent));
    }

    /** Follows the screens a screen opens, waiting while the start is at work. */
    private static Screen follow(Screen screen) {
        // Waits up to 15 for the first screen opened, then up to 2 for each one after; it stops
        // when nothing opens in that time and returns the last screen reached.
        for (Screen next = screen.nextWithin(15); next != null; next = screen.nextWithin(2)) {
            screen = next;
        }
        return screen;
    }

    /** A user who agreed and has seen this version's guide. */
    private static void agreedAndGuided() {
        // savePrivacyRecord(null) stores the agreement, and "9" is stored as the version whose
        // guide was seen.
        LoginLogic.getInstance().savePrivacyRecord(null);
        MyApplication.instance.getSharedPreferences("guide_share", 0).edit().putString("selsavan_itravel_version_name", "9").apply();
    }

    /** The newest bundle the server has is already in place. */
    private static void bundleUpToDate() throws IOException {
        // Writes the stored bundle versions and pack time, then a small common module at the path
        // RNService uses, so the start finds the bundle already on disk.
        MyApplication.instance.getSharedPreferences("ht_rn_config", 0).edit().putString("patch_version", "7.6.7")
                .putString("base_version", "7.6.6").putString("base_version_pack_time", "99999999999999").apply();
        File common = new File(RNService.getInstance().modulePath("common"));
        common.getParentFile().mkdirs();
        Files.write(common.toPath(), "var common = {};".getBytes());
    }

    @Test
    public void firstStartShowsThePrivacyDialogWithItsTwoButtons() {
        Screen screen = Screen.start(launchIntent());
        assertTrue(screen.activity instanceof WelcomeActivity);
        assertNotNull(Screen.dialog());
        assertTrue(screen.texts().toString(), screen.texts().contains("同意"));
        assertTrue(screen.texts().contains("不同意"));
        assertTrue(String.join("", screen.texts()).contains("《隐私政策》"));
        // The language button is the last text on the screen and reads "EN" while the screen is in
        // Chinese.
        assertEquals("EN", screen.texts().get(screen.texts().size() - 1));
    }

    @Test
    public void agreeingKeepsTheRecordThenTheGuideShowsAndALaterStartSkipsBoth() {
        // Agreeing stores the record at once, before any later screen opens.
        Screen screen = Screen.start(launchIntent()).click("同意");
        assertTrue(LoginLogic.getInstance().isPrivacyAccepted());
        screen = follow(screen);
        assertTrue(screen.describe(), screen.activity instanceof GuideActivity);
        // Two swipes reach the guide's last page, whose enter button leads on.
        screen.swipe().swipe().click("[enter now]");
        screen = follow(screen);
        assertFalse(screen.describe(), screen.activity instanceof GuideActivity || screen.activity instanceof WelcomeActivity);

        // A second launch with the record and guide already stored opens neither the dialog nor
        // the welcome or guide screens.
        Screen again = launch(launchIntent());
        assertNull(Screen.dialog());
        assertFalse(again.describe(), again.activity instanceof GuideActivity || again.activity instanceof WelcomeActivity);
    }

    @Test
    public void disagreeingLeavesTheAppWithoutARecord() {
        Screen screen = Screen.start(launchIntent()).click("不同意");
        assertTrue(screen.activity.isFinishing());
        assertFalse(LoginLogic.getInstance().isPrivacyAccepted());
        // Disagreeing finishes the activity and opens no further screen.
        assertNull(screen.next());
    }

    @Test
    public void theLanguageButtonSwitchesTheWelcomeScreenBackAndForth() {
        Screen screen = Screen.start(launchIntent()).click("EN");
        screen.next();
        assertTrue(screen.texts().toString(), screen.texts().contains("Agree"));
        // After switching, the same button reads "中" and switches back.
        assertEquals("中", screen.texts().get(screen.texts().size() - 1));
        screen.click("中");
        screen.next();
        assertTrue(screen.texts().contains("同意"));
    }

    @Test
    public void aStoredAdvertShowsOnTheSplashAndItsEndGoesOnOnce() throws IOException {
        agreedAndGuided();
        FlashAdvert advert = new Gson().fromJson("{\"propagandaId\":12,\"status\":\"PUBLISHED\",\"title\":\"春季差旅\"}", FlashAdvert.class);
        MyApplication.instance.storage.putString("KEY_FLASH_ADVERT", new Gson().toJson(advert));
        // The advert's picture is stored under the name advert.name() gives, where the splash
        // screen looks for it.
        File picture = FileUtil.getFileByName(MyApplication.instance, advert.name());
        Files.copy(new File(BackendServer.DATA, "files/advert_spring.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        Screen screen = Screen.start(launchIntent());
        BaseWelcomeActivity welcome = (BaseWelcomeActivity) screen.activity;
        assertNotNull(welcome.splashView);
        assertTrue(welcome.splashView.hasPaused);
        assertEquals("春季差旅", welcome.splashView.adView.getContentDescription());
        Screen next = follow(screen);
        assertTrue(next.describe(), next.activity instanceof LoginActivity || next.activity instanceof TrainActivity);
        // Drops the activity's reference to the splash view once the test is done.
        welcome.splashView = null;
    }

    @Test
    public void anUpToDateBundleGoesStraightToTheJsLoginModule() throws IOException {
        agreedAndGuided();
        bundleUpToDate();
        Screen screen = launch(launchIntent());
        assertTrue(screen.describe(), screen.activity instanceof TrainActivity);
        assertEquals("login", screen.activity.getIntent().getStringExtra("moduleName"));
    }

    @Test
    public void aCorpCodeSignOnStartHandsItsCodeAndKeyToTheJsLogin() throws IOException {
        agreedAndGuided();
        bundleUpToDate();
        // The sign-on extras reach the login page under lower-camel names: CorpCode as corpCode,
        // SecKey as secKey, Timestamp as timestamp.
        Screen screen = launch(launchIntent().putExtra("CorpCode", "C0042").putExtra("SecKey", "k9")
                .putExtra("Timestamp", "20240317"));
        Intent login = screen.activity.getIntent();
        assertEquals("login", login.getStringExtra("moduleName"));
        assertEquals("C0042", login.getStringExtra("corpCode"));
        assertEquals("k9", login.getStringExtra("secKey"));
        assertEquals("20240317", login.getStringExtra("timestamp"));
    }

    @Test
    public void aPageViewStartOpensTheJsPageItNames() throws IOException {
        agreedAndGuided();
        bundleUpToDate();
        Screen welcome = Screen.start(launchIntent().putExtra("actionType", "pageView")
                .putExtra("moduleName", "hotel").putExtra("initialRouteName", "home"));
        // The first screen the welcome opens is the page named by moduleName and initialRouteName.
        Intent page = welcome.nextWithin(15).activity.getIntent();
        assertEquals("hotel", page.getStringExtra("moduleName"));
        assertEquals("home", page.getStringExtra("initialRouteName"));
    }

    @Test
    public void aPushParkedAtTheStartOpensItsPageOnceTheStartIsDone() throws IOException {
        agreedAndGuided();
        // Signs in first, so the push's order page can open.
        RNTestHost.signIn("z00123456");
        bundleUpToDate();
        Intent push = launchIntent().putExtra("eventtype", "4-02").putExtra("orderId", "A100");
        Screen welcome = Screen.start(push);
        // The welcome's first next screen is the push's order page, and the following one is the
        // login module; orderId arrives as orderID.
        Intent page = welcome.nextWithin(15).activity.getIntent();
        assertEquals("login", welcome.nextWithin(15).activity.getIntent().getStringExtra("moduleName"));
        assertEquals("flight", page.getStringExtra("moduleName"));
        assertEquals("OrderDetail", page.getStringExtra("initialRouteName"));
        assertEquals("A100", page.getStringExtra("orderID"));
    }

    @Test
    public void theLiveWindowCardsLinkOpensItsCarOrderPage() throws IOException {
        agreedAndGuided();
        bundleUpToDate();
        Context app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(new HWLiveWindow.Card().getJumpUrl("C300")));
        // Resolves which activity handles the card's jump link and starts it explicitly with that
        // class name.
        Screen welcome = Screen.start(link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name));
        Intent page = welcome.nextWithin(15).activity.getIntent();
        assertEquals("car", page.getStringExtra("moduleName"));
        assertEquals("orderDetail", page.getStringExtra("initialRouteName"));
        assertEquals("C300", page.getStringExtra("orderId"));
    }

    @Test
    public void anAppLinkingApprovalLinkReachesTheJsWithItsTravelNumber() throws IOException {
        agreedAndGuided();
        RNTestHost.signIn("z00123456");
        bundleUpToDate();
        // The link's travelNo query reaches the login page inside the startData bundle, with
        // startAction ACTION_JUMP_CNPC_TM.
        Screen welcome = Screen.start(launchIntent().setData(Uri.parse("https://links.example/tm/approvalDetail?travelNo=T200")));
        Intent login = welcome.nextWithin(15).activity.getIntent();
        assertEquals("login", login.getStringExtra("moduleName"));
        assertEquals("ACTION_JUMP_CNPC_TM", login.getStringExtra("startAction"));
        assertEquals("T200", login.getBundleExtra("startData").getString("travelNo"));
    }

    @Test
    public void aHotelConfirmLinkToThePartnerStartReachesTheJsWithItsOrder() throws IOException {
        agreedAndGuided();
        RNTestHost.signIn("z00123456");
        bundleUpToDate();
        // Starts CnpcWelcomeActivity directly; the link's orderID arrives in startData as orderId.
        Screen welcome = Screen.start(new Intent(RuntimeEnvironment.getApplication(), CnpcWelcomeActivity.class)
                .setData(Uri.parse("https://links.example/hotelLiveConfirm?orderID=H300")));
        Intent login = welcome.nextWithin(15).activity.getIntent();
        assertEquals("ACTION_JUMP_CNPC_HC", login.getStringExtra("startAction"));
        assertEquals("H300", login.getBundleExtra("startData").getString("orderId"));
    }
}
